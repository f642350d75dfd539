package welrerio.smarthomekit.device.sdk.tcp_wifi.scan

import io.reactivex.ObservableEmitter
import app.server.common.AppHelper.sleepQuietly
import app.socket.UdpServer
import device.tcp.client.LanEndpoints
import app.wifi.discover.ScanFinishObserver

class FastScanLambda(private val emitter: ObservableEmitter<Boolean>, private val observer: ScanFinishObserver<*>) : (UdpServer) -> Unit {

    /**
     * Broadcasts the search three times, 0.5 s apart, keeps the socket open 3 s more for late
     * replies, then closes it. Emits true only when the scan was not disposed part way.
     */
    override fun invoke(udpServer: UdpServer) {
        for (i in 0..2) {
            if (emitter.isDisposed) break
            try {
                udpServer.sendText("HF-A11ASSISTHREAD", observer.broadcastAddress, LanEndpoints.searchPort)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sleepQuietly(500)
        }
        if (!emitter.isDisposed) sleepQuietly(3000)
        udpServer.close()
        emitter.onNext(!emitter.isDisposed)
        emitter.onComplete()
    }

}
