package welrerio.smarthomekit.device.sdk.tcp_wifi.scan

import io.reactivex.ObservableEmitter
import app.socket.UdpServer
import app.wifi.discover.ScanFinishObserver

class FastScanLambda(private val emitter: ObservableEmitter<Boolean>, private val observer: ScanFinishObserver) : (UdpServer) -> Unit {

    override fun invoke(udpServer: UdpServer) {
        // Always throws, so a caller gets a NullPointerException for any server.
        throw NullPointerException()
    }

}
