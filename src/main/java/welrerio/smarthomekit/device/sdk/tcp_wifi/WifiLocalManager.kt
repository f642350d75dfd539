package welrerio.smarthomekit.device.sdk.tcp_wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.base2.AppGlobals
import app.device.DeviceManager
import app.device.model.DeviceSnapshot
import app.device.model.status.WiFiOnlineStatus
import app.device.model2.LocalDeviceDiscoverData
import app.device.status.StatusDecoder
import app.wifi.discover.WifiDiscoverListener
import device.module.parser.ModuleParserRegistry
import device.tcp.client.ClientListener
import device.tcp.client.ConnectTask
import device.tcp.client.LanEndpoints
import device.tcp.client.LedTcpManager
import sdk.home.device.core.model.reply.frame.ReplyFrame
import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.WiFiLocalOnlineStatus
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.DeviceDiscover
import welrerio.smarthomekit.manager.EventBusManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Finds the Wi-Fi lights on the LAN: a search runs whenever a Wi-Fi network becomes available and
 * after a light has been bound, unless a binding is under way ([running] false). The lights found
 * are kept by MAC in [moduleMap] and posted as [LocalDeviceDiscoverData] on the local-devices
 * event bus, where each device's TcpWifiControl picks up its address.
 */
class WifiLocalManager private constructor() {
    /** False while a light is being bound, so no search disturbs its Wi-Fi set-up. */
    @JvmField
    val running = AtomicBoolean(true)

    /** Searches again after a binding, so the new light is found on the LAN. */
    fun finishBinding() {
        scan()
    }

    /**
     * Sends one command to the light at ip over a TCP link keyed by that ip, opened on first use
     * with [connectCallback] as its listener, so the light's replies update its state. Nothing is
     * sent when no command frame can be built for cmdId. The commands go out in order on one
     * worker, each only once the link's connect is done (TcpClient.connect holds the client's
     * lock while connecting), so the first command after the start is not lost.
     */
    fun sendCommand(cmdId: Int, param: Map<String, Any>?, ip: String?, deviceType: Int) {
        if (ip == null) return
        val packet = ModuleParserRegistry.parse(cmdId, param, deviceType) ?: return
        sendQueue.execute {
            if (LedTcpManager.clients[ip] == null) {
                ConnectTask(ip, ip, LanEndpoints.tcpPort, connectCallback).run()
            }
            LedTcpManager.clients[ip]?.let { client ->
                synchronized(client.lock) { client.send(packet.data) }
            }
        }
    }

    private val sendQueue = Executors.newSingleThreadExecutor()

    fun scan() {
        if (!running.get()) return
        val discover = DeviceDiscover(AppGlobals.application)
        val found = ArrayList<Module>()
        discover.listener = object : WifiDiscoverListener {
            override fun onDeviceFound(device: Module) {
                moduleMap[device.mac] = device
                found.add(device)
            }

            override fun onScanFinished() {
                EventBusManager.postEvent(LocalDeviceDiscoverData(1, found))
            }
        }
        discover.startScan()
    }

    companion object {
        @JvmField
        val instance = WifiLocalManager()

        @JvmStatic
        fun getInstance(): WifiLocalManager = instance

        /** The lights last found, by MAC address. */
        @JvmField
        val moduleMap = ConcurrentHashMap<String, Module>()

        /** Set once the Wi-Fi network callback is registered. */
        @JvmField
        val networkRegistered = AtomicBoolean(false)

        @JvmField
        val connectivityManagerLazy: Lazy<ConnectivityManager> = lazy {
            AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        /** Searches each time a Wi-Fi network comes up. */
        @JvmField
        val networkCallbackLazy: Lazy<ConnectivityManager.NetworkCallback> = lazy {
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    instance.scan()
                }
            }
        }

        private val linkStatus = ConcurrentHashMap<String, WiFiOnlineStatus>()

        /**
         * Listener of the TCP links that [DeviceManager] opens to the lights kept on this phone
         * only: keeps each link's state and turns the state frames the light sends into the
         * device's state. (onTimeout reports the link up, onConnected a lost link and
         * onDisconnected a failed connect, as LEDControllerClient2 sends them.)
         */
        @JvmField
        val connectCallback: ClientListener = object : ClientListener {
            private fun status(ip: String) = linkStatus.getOrPut(ip) { WiFiOnlineStatus() }

            override fun onConnected(ip: String) {
                status(ip).localStatus = WiFiLocalOnlineStatus.LocalFailed
            }

            override fun onDisconnected(ip: String) {
                status(ip).localStatus = WiFiLocalOnlineStatus.LocalFailed
            }

            override fun onTimeout(ip: String) {
                status(ip).localStatus = WiFiLocalOnlineStatus.LocalConnected
            }

            override fun onResponse(ip: String, data: ByteArray) {
                val frame = ReplyFrame.parse(data) ?: return
                frame.source = StatusDataFromType.LocalReport
                val state = StatusDecoder.decode(frame, data)
                AppGlobals.mainHandler.post {
                    DeviceManager.instance?.findDeviceByIp(ip)?.deviceState =
                        DeviceSnapshot(status(ip), HashMap<String, Any>(state), data)
                }
            }
        }
    }
}
