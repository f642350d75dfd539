package welrerio.smartapp.core.service

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activation.model.DiscoveredDevice
import app.device.command.ConnectCallback
import app.wifi.discover.WifiSearchTask
import ble.wifi.LedNetWifiDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.WelrerioApp
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.WifiSearchBuilder

/**
 * The phone's Wi-Fi scan, shared by the screens that add devices: a light waiting to be set up
 * opens an access point named "LEDnet..." and a gateway one named "LEDMesh...". The scan runs while
 * some caller is registered (see [registerScan]); its results go to [devicesData] (lights) and
 * [gatewayDevicesData] (gateways). Meanwhile a Bluetooth search (WifiSearchTask) adds to
 * [devicesData] the lights that are set up over Bluetooth.
 */
@SuppressLint("MissingPermission")
object WifiScanService {

    /** Registered callers by simple class name, each with whether it wants the scan repeated. */
    val listeners = LinkedHashMap<String, Boolean>()

    @JvmField
    val scanClients: MutableSet<String> = listeners.keys

    private val devicesMutable = MutableLiveData<List<DiscoveredDevice>>()

    @JvmField
    val devicesData: LiveData<List<DiscoveredDevice>> = devicesMutable

    private val gatewayDevicesMutable = MutableLiveData<List<DiscoveredDevice>>()

    @JvmField
    val gatewayDevicesData: LiveData<List<DiscoveredDevice>> = gatewayDevicesMutable

    /** The last results of the Wi-Fi scan. */
    @JvmStatic
    var scanResults: List<ScanResult> = emptyList()
        private set

    /** Set by [resetWifi] while a device is being set up, so the scan leaves the Wi-Fi alone. */
    private var paused = false
    private var receiverRegistered = false
    private var loopJob: Job? = null

    private const val SCAN_PERIOD_MS = 10 * 1000L

    /** The lights of the last Wi-Fi scan, and those that the Bluetooth search found, by mac. */
    private var apLights: List<DiscoveredDevice> = emptyList()
    private val bleLights = LinkedHashMap<String, DiscoveredDevice>()
    private var bleSearch: WifiSearchTask? = null

    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                onScanResults(wifiManager().scanResults ?: emptyList())
            }
        }
    }

    @JvmStatic
    fun wifiManager(): WifiManager =
        WelrerioApp.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @JvmStatic
    fun getCurrentWifiInfo(): WifiInfo = wifiManager().connectionInfo

    /** The SSID the phone is connected to, without quotes; "" when none. */
    @JvmStatic
    fun getCurrentSsid(): String {
        val ssid = getCurrentWifiInfo().ssid ?: return ""
        return if (ssid == WifiManager.UNKNOWN_SSID) "" else ssid.replace("\"", "")
    }

    @JvmStatic
    fun currentSsid(): String = getCurrentSsid()

    /**
     * Starts the scan for [clazz]; with [loop] the scan is repeated every 10 s until the last
     * caller that asked for it leaves.
     */
    @Synchronized
    @JvmStatic
    fun registerScan(clazz: Class<*>, loop: Boolean) {
        if (listeners.isEmpty() && !receiverRegistered) {
            WelrerioApp.instance.registerReceiver(
                scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            )
            receiverRegistered = true
        }
        listeners[clazz.simpleName] = loop
        startScan()
        if (bleSearch == null) {
            bleSearch = WifiSearchTask(WifiSearchBuilder().setListener(object : ConnectCallback {
                override fun onDeviceFound(device: LedNetWifiDevice) {
                    bleLights[device.mac] = DiscoveredDevice(device)
                    devicesMutable.value = apLights + bleLights.values
                }

                override fun onFinished() {}
            })).also { it.onSuccess() }
        }
    }

    @Synchronized
    @JvmStatic
    fun unregisterScan(clazz: Class<*>) {
        if (listeners.remove(clazz.simpleName) == null) return
        if (!listeners.values.contains(true)) {
            loopJob?.cancel()
            loopJob = null
        }
        if (listeners.isEmpty()) {
            stopScan()
            bleSearch?.onFailure()
            bleSearch = null
            bleLights.clear()
            devicesMutable.value = apLights
            if (receiverRegistered) {
                WelrerioApp.instance.unregisterReceiver(scanReceiver)
                receiverRegistered = false
            }
        }
    }

    /** Scans now and, if a caller asked for it, keeps scanning every 10 s. */
    @JvmStatic
    fun startScan() {
        if (paused) return
        wifiManager().startScan()
        if (loopJob == null && listeners.values.contains(true)) {
            loopJob = CoroutineScope(Dispatchers.Main).launch {
                while (true) {
                    delay(SCAN_PERIOD_MS)
                    if (!paused) wifiManager().startScan()
                }
            }
        }
    }

    /** Stops the repeated scan; the callers stay registered, so [startScan] brings it back. */
    @JvmStatic
    fun stopScan() {
        loopJob?.cancel()
        loopJob = null
    }

    /** Holds the scan while the phone joins a device's access point. */
    @JvmStatic
    fun resetWifi() {
        paused = true
        stopScan()
    }

    /** Ends [resetWifi]: the scan goes on if anyone is registered. */
    @JvmStatic
    fun releaseWifi() {
        paused = false
        if (listeners.isNotEmpty()) startScan()
    }

    private fun onScanResults(results: List<ScanResult>) {
        scanResults = results
        val lights = ArrayList<DiscoveredDevice>()
        val gateways = ArrayList<DiscoveredDevice>()
        for (result in results) {
            val ssid = result.SSID?.replace("\"", "") ?: continue
            if (ssid.startsWith("LEDnet")) {
                lights.add(DiscoveredDevice(result))
            } else if (ssid.startsWith("LEDMesh")) {
                gateways.add(DiscoveredDevice(result))
            }
        }
        apLights = lights
        devicesMutable.value = lights + bleLights.values
        gatewayDevicesMutable.value = gateways
    }

    private fun isDeviceAp(ssid: String) = ssid.startsWith("LEDnet") || ssid.startsWith("LEDMesh")

    /** Suspends until the phone leaves the access point it is on now. */
    suspend fun waitWifiChange() {
        val start = getCurrentSsid()
        while (getCurrentSsid() == start) delay(500)
    }

    /** Suspends until the phone is on a Wi-Fi network that is not a device's access point. */
    suspend fun waitPhoneWifi() {
        while (true) {
            val ssid = getCurrentSsid()
            if (ssid.isNotEmpty() && !isDeviceAp(ssid)) return
            delay(500)
        }
    }

    /** Suspends until the phone is on no Wi-Fi network. */
    suspend fun awaitDisconnect() {
        while (getCurrentSsid().isNotEmpty()) delay(300)
    }

    /** Suspends until the phone is on a Wi-Fi network. */
    suspend fun awaitConnect() {
        while (getCurrentSsid().isEmpty()) delay(300)
    }
}
