package app.wifi.discover

import android.os.Build
import app.netutil.NetworkBinder
import app.socket.UdpServer
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.DeviceDiscover
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.FastScanLambda

/**
 * The quick scan of [DeviceDiscover.startScan]: opens a UDP socket whose replies go to the
 * discover's listener, and lets [FastScanLambda] send the broadcasts and end the scan.
 */
class ScanFinishObserver<T>(
    private val deviceDiscover: DeviceDiscover,
    val broadcastAddress: String
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val udpServer = UdpServer(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkBinder.instance.bindDatagramSocket(udpServer.socket)
        }
        udpServer.open()
        udpServer.listener = BleBroadcastListener(deviceDiscover)
        FastScanLambda(emitter, this).invoke(udpServer)
    }
}
