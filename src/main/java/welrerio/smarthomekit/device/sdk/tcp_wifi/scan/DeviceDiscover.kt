/*
 * Finds devices on the local Wi-Fi by sending a UDP search text to the LAN. ScanHandler turns
 * queued messages into listener calls on the main thread, reporting each found Module and then the
 * end of the scan. Each scan first disposes the previous one and clears queued messages, so
 * results from an older scan never reach listener. startScan hands the broadcasts to
 * ScanFinishObserver. discoverInDepth broadcasts twice and then probes every host of the subnet on
 * an io thread. Both finish through DiscoverFinishConsumer.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.scan

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.server.common.AppHelper.sleepQuietly
import app.netutil.ByteUtil
import app.netutil.NetworkBinder
import app.socket.UdpServer
import app.wifi.discover.BleBroadcastListener
import app.wifi.discover.DiscoverFinishConsumer
import app.wifi.discover.ErrorPrinter
import app.wifi.discover.ScanFinishObserver
import app.wifi.discover.WifiDiscoverListener
import device.tcp.client.LanEndpoints
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

@SuppressLint("MissingPermission")
class DeviceDiscover(val context: Context) {

    /**
     * Message 0 must carry a Module in obj; message 1 carries nothing and marks the end of a scan.
     * Any other what is ignored.
     */
    inner class ScanHandler(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> listener?.onDeviceFound(msg.obj as Module)
                1 -> listener?.onScanFinished()
            }
        }
    }

    private val wifiManager: WifiManager by lazy(LazyThreadSafetyMode.NONE) {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    @SuppressLint("HandlerLeak")
    internal val handler = ScanHandler(Looper.getMainLooper())

    internal var scanDisposable: Disposable? = null
    var listener: WifiDiscoverListener? = null

    /**
     * Quick scan: only the broadcast, no probe of each host; results and the end of the scan come
     * to [listener] as with [discoverInDepth].
     */
    fun startScan() {
        scanDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        // Without a configured broadcast address, the intToIp text of the Wi-Fi address is used as
        // a subnet prefix with 255 appended. The same text gets 1..254 appended below.
        val broadcastAddress = LanEndpoints.broadcastAddress ?: "${ByteUtil.intToIp(getLocalIp())}255"
        scanDisposable = Observable.create(ScanFinishObserver<Boolean>(this, broadcastAddress))
            .subscribeOn(Schedulers.io())
            .subscribe(DiscoverFinishConsumer(this), ErrorPrinter)
    }

    fun discoverInDepth() {
        scanDisposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        scanDisposable = Observable.create<Boolean> { emitter ->
            // Broadcast the scan command twice, then probe every host of the subnet
            val broadcastAddress = LanEndpoints.broadcastAddress ?: "${ByteUtil.intToIp(getLocalIp())}255"
            val udpServer = UdpServer(0)
            // Socket binding through NetworkBinder is only attempted on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkBinder.instance.bindDatagramSocket(udpServer.socket)
            }
            udpServer.open()
            // Replies on this socket go to BleBroadcastListener, which reports back into this
            // DeviceDiscover.
            udpServer.listener = BleBroadcastListener(this@DeviceDiscover)
            // The first broadcast is followed by a 1 s pause and the second by 0.5 s. A failing
            // send is logged and the loop still goes on.
            for (i in 0..1) {
                try {
                    udpServer.sendText("HF-A11ASSISTHREAD", broadcastAddress, LanEndpoints.searchPort)
                    if (i == 0) sleepQuietly(1000)
                    else sleepQuietly(500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            try {
                run scan@{
                    val prefix = ByteUtil.intToIp(getLocalIp())
                    // Hosts 1 to 254 are probed 10 ms apart, about 2.5 s in all. Disposal closes
                    // the socket and skips the 8 s wait.
                    for (i in 1..254) {
                        if (emitter.isDisposed) {
                            udpServer.close()
                            return@scan
                        }
                        udpServer.sendText("HF-A11ASSISTHREAD", prefix + i, LanEndpoints.searchPort)
                        sleepQuietly(10)
                    }
                    // The socket stays open 8 s after the last probe so that late replies can
                    // still arrive.
                    sleepQuietly(8000)
                    udpServer.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure during probing still closes the socket and falls through to
                // completion.
                udpServer.close()
            }

            // Emits true only when the scan ran to the end without being disposed.
            emitter.onNext(!emitter.isDisposed)
            emitter.onComplete()

        }.subscribeOn(Schedulers.io())
            .subscribe(DiscoverFinishConsumer(this), ErrorPrinter)
    }

    private fun getLocalIp(): Int {
        // Gives the Wi-Fi address as an int, which intToIp turns into the text prefix used above.
        val connectionInfo = wifiManager.connectionInfo
        return connectionInfo.ipAddress
    }
}
