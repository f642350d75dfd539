/*
 * Drives gateway activation, from fetching the home's mesh settings to adding the gateway to the
 * current home. init calls loadMesh. In mode 1 the phone first joins the device's hotspot;
 * otherwise prepareActivator builds a GatewayActivateTask and calls connectDeviceToRouter. After
 * provisioning succeeds, connectToScannedDevice puts the phone back on the router SSID and
 * startActivator activates the gateway. Outcomes reach the UI through one-shot LiveData events and
 * errorState. The connector and activator fields hold the current attempt; each new attempt
 * replaces them, and onCleared releases them.
 */
package welrerio.smartapp.device.add.viewmodels

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.activation.model.ActivationTest
import app.activation.model.BindFailedData
import app.activation.model.DiscoveredDevice
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.gateway.activation2.ActivateBean
import app.gateway.activation2.GatewayActivateTask
import app.home.model2.DeviceInfo
import app.home.model2.GroupDetail
import app.mesh.callback.MeshEventListener
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback
import app.ui.image.OneShot
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.DeviceWifiConsumer
import unnamed.GatewayActivationConsumer
import welrerio.smartapp.R
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.ble.bean.ZGGatewayActivatorModel
import welrerio.smartutillib.utils.WifiConnector

/**
 * mode 0 selects BLE activation and any other value selects the hotspot model. searchDevice is
 * force-unwrapped on the hotspot paths, so it must be non-null when mode is 1.
 */
class GatewayActivationViewModel(
    private val ssid: String,
    private val password: String,
    private val mode: Int,
    private val searchDevice: DiscoveredDevice?,
    private val deviceDataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    var mesh: DeviceInfo? = null
    /**
     * Counts provisioning retries in hotspot mode; it is never reset, so retries are capped at
     * four for the whole life of the ViewModel.
     */
    private var retryCount: Int = 0
    /**
     * The Wi-Fi connection attempt in progress. On Android Q and later it is disconnected before
     * being replaced and when the ViewModel is cleared.
     */
    var connector: WifiConnector? = null
    /**
     * Set by prepareActivator; connectDeviceToRouter and startActivator force-unwrap it, so they
     * must run after it has been set.
     */
    var activator: MeshEventListener? = null
    /**
     * Set true when loadMesh starts and set false on each error path shown here.
     */
    var loading: Boolean = false
    // switches for simulating a failure at a given activation step
    var state: ActivationTest = ActivationTest(false, 1, 1)

    /**
     * Fires once the gateway is activated and the device has been added to the current home.
     */
    val activatorDone = MutableLiveData<OneShot<Unit>>()
    val errorState = MutableLiveData<BindFailedData>()
    /**
     * Fires when the phone has to be reconnected to the router SSID but this class cannot do it
     * (Android Q or later, or SSID not in the scan results), or on simulated step 4.
     */
    val connectEvent = MutableLiveData<OneShot<Unit>>()
    /**
     * In this class it is set only by the simulated failure of step 2.
     */
    val wifiEvent = MutableLiveData<OneShot<Unit>>()
    val meshErrorEvent = MutableLiveData<OneShot<Unit>>()

    /**
     * Starts as true only for mode 0.
     */
    val bleMode = MutableLiveData<Boolean>(mode == 0)

    init {
        // The activation starts as soon as the ViewModel is created.
        loadMesh()
    }

    /** Loads the home's mesh settings, then starts the activation; a retry calls it again. */
    fun loadMesh() {
        // The inner catch turns any failure into meshErrorEvent, including the
        // NullPointerException that prepareActivator throws when there is no mesh cache.
        this.viewModelScope.launch {
            try {
                try {
                    this@GatewayActivationViewModel.loading = true
                    if (state.isOpen && state.testStep == 1) {
                        throw RuntimeException("test getMesh Failed")
                    }
                    var d = deviceDataLayer.getBlueMeshInfo()
                    if (d == null) {
                        throw NullPointerException("mesh is null")
                    } else {
                        mesh = d
                        if (mode == 1) {
                            connectWifi(this@GatewayActivationViewModel)
                        } else {
                            this@GatewayActivationViewModel.prepareActivator()
                        }
                    }
                } catch (e: Exception) {
                    meshErrorEvent.value = (toEvent(Unit))
                    this@GatewayActivationViewModel.loading = false
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Builds the title from the failure code, e.g. code 8 with no network gives "<bind failed>(8)"
     * with content_05. Codes 2, 8, 9 and 21 get fixed texts; any other code shows the server's
     * error text.
     */
    fun showBindError(code: Int, error: String) {
        var apsToast = AppUtils.getApplicationString(R.string.bind_device_failed) + "(" + code + ")"
        when (code) {
            2 -> {
                postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_02))
            }
            8 -> {
                if (!AppUtils.isNetworkConnected(this@GatewayActivationViewModel.appContext)) {
                    postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_05))
                } else {
                    postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_08))
                }
            }
            9 -> {
                postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_08))
            }
            21 -> {
                if (!AppUtils.isNetworkConnected(this@GatewayActivationViewModel.appContext)) {
                    postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_05))
                } else {
                    postError(apsToast, AppUtils.getApplicationString(R.string.gateway_error_content_07))
                }
            }
            else -> {
                postError(apsToast, error)
            }
        }
    }


    /**
     * Joins the discovered device's own network from its scan result. The connected and failed
     * callbacks are DeviceWifiConsumer instances tagged 0 and 1.
     */
    private fun connectWifi(model: GatewayActivationViewModel) {
        model.run {
            if (state.isOpen && state.testStep == 2) {
                wifiEvent.value = (toEvent(Unit))
                return@run
            } else {
                // Drops the previous connection before a new connector replaces it, so two
                // attempts do not overlap.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    connector?.disconnect()
                }
                connector = null
                var connectWifi = WifiConnector.Builder(appContext).apply {
                    fromScanResult(searchDevice!!.scanResult)
                    onConnected = DeviceWifiConsumer(0, this@run)
                    onFailed = DeviceWifiConsumer(1, this@run)
                }
                connector = WifiConnector(connectWifi)
                connector!!.connect()
            }
        }
    }

    /**
     * Asks the activator to provision the device with the router SSID and password. On success it
     * continues to connectToScannedDevice; on failure it retries or reports.
     */
    fun connectDeviceToRouter() {
        if (state.isOpen && state.testStep == 3) {
            var apsToast = AppUtils.getApplicationString(R.string.bind_device_failed) + "(5)"
            var itSsid = appContext.getString(R.string.gateway_error_content_01, ssid, password)
            postError(apsToast, itSsid)
            return
        }
        activator!!.startProvisioning(object : ApiVoidCallback {
            override fun onSuccess() {
                // Only in hotspot mode on Android Q or later is the phone taken off the device
                // network. The wait for the connection to return (up to 5 s) runs only if the
                // disconnect is seen within 3 s. On a timeout the flow still continues to
                // connectToScannedDevice.
                if (mode == 1 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    connector?.disconnect()
                    viewModelScope.launch {
                        try {
                            withTimeoutOrNull(3000) {
                                WifiScanService.awaitDisconnect()
                            }?.let {
                                withTimeoutOrNull(5000) {
                                    WifiScanService.awaitConnect()
                                }
                            }
                            connectToScannedDevice(this@GatewayActivationViewModel)
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }
                } else {
                    connectToScannedDevice(this@GatewayActivationViewModel)
                }
            }

            override fun onError(code: Int, error: String) {
                // In hotspot mode, code 3 is reported as a wrong password at once, without any
                // retry.
                if (mode == 1 && code == 3) {
                    var title = AppUtils.getApplicationString(R.string.login_password_error)
                    var msg =
                        appContext.getString(R.string.zg_gateway_password_failed, ssid, password)
                    loading = false
                    errorState.value = BindFailedData(title, msg, 0, false)
                    return
                }
                // After 3 s, if the phone is no longer on the device's network (quotes stripped
                // from the SSID), it rejoins that network instead of retrying. Otherwise
                // provisioning is retried while retryCount is 0 to 3, so the fifth failure reaches
                // the error below.
                if (mode == 1 && retryCount < 4) {
                    viewModelScope.launch {
                        try {
                            delay(3000)
                            if (WifiScanService.currentSsid() != searchDevice!!.scanResult.SSID.replace(
                                    "\"",
                                    ""
                                )
                            ) {
                                connectWifi(this@GatewayActivationViewModel)
                                return@launch
                            } else {
                                connectDeviceToRouter()
                                retryCount += 1
                            }
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }
                    return
                }
                var apsToast =
                    AppUtils.getApplicationString(R.string.bind_device_failed) + "(" + code + ")"
                var itSsid = appContext.getString(R.string.gateway_error_content_01, ssid, password)
                loading = false
                errorState.value = (BindFailedData(apsToast, itSsid, 0, false))
            }
        })
    }


    /**
     * Makes sure the phone is on the router SSID before activation. If it already is, it goes
     * straight to startActivator. Below Android Q, if the SSID is in the scan results, it connects
     * with the password and lets GatewayActivationConsumer take over. Otherwise it raises
     * connectEvent.
     */
    private fun connectToScannedDevice(model: GatewayActivationViewModel) {
        model.run {
            if (state.isOpen && state.testStep == 4) {
                connectEvent.value = (toEvent(Unit))
                return@run
            } else {
                if (WifiScanService.currentSsid() != ssid) {
                    var scanResult = WifiScanService.scanResults.find {
                        it.SSID.replace("\"", "") == ssid
                    }
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && scanResult != null) {
                        var connectWifi = WifiConnector.Builder(appContext).apply {
                            fromScanResult(scanResult)
                            passphrase = password
                            onConnected = GatewayActivationConsumer<WifiConnector>(0, model) as androidx.core.util.Consumer<WifiConnector>
                            onFailed = GatewayActivationConsumer<WifiConnector>(1, model) as androidx.core.util.Consumer<WifiConnector>
                        }
                        connector = WifiConnector(connectWifi)
                        connector!!.connect()
                    } else {
                        connectEvent.value = (toEvent(Unit))
                    }
                    return@run
                }
            }
            // Reached only when the current SSID already equals the router SSID.
            startActivator()
        }
    }

    /**
     * Wraps a value so an observer can consume the event once.
     */
    private fun <T> toEvent(value: T): OneShot<T> = OneShot(value)

    /**
     * Every failure report clears loading before it publishes the dialog data.
     */
    fun postError(title: String, msg: String) {
        loading = false
        errorState.value = BindFailedData(title, msg, 0, false)
    }

    /**
     * Activates the provisioned gateway; any error code goes through the showBindError mapping.
     */
    fun startActivator() {
        if (state.isOpen && state.testStep == 5) {
            showBindError(1, "")
            return
        }
        activator!!.activateGateway(object : ApiValueCallback<GroupDetail> {
            override fun onSuccess(value: GroupDetail) {
                var groups = value
                viewModelScope.launch {
                    try {
                        // The gateway's createTime from the returned GroupDetail is passed on.
                        // activatorDone fires only if this call does not throw.
                        deviceDataLayer.addDeviceToCurrentHome(groups.createTime)
                        activatorDone.value = (toEvent(Unit))
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                showBindError(code, error)
            }
        })
    }

    /**
     * Releases the Wi-Fi connection (disconnecting only on Android Q or later) and cancels any
     * running activator task.
     */
    override fun onCleared() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connector?.disconnect()
        }
        connector = null
        activator?.cancel()
    }

    /**
     * Cancels any earlier activator and builds the activation parameters. The BSSID is looked up
     * by an exact SSID match without stripping quotes, so it is null when no scan result matches.
     */
    fun prepareActivator() {
        activator?.run {
            cancel()
            activator = null
        }
        val result = WifiScanService.scanResults.find {
            it.SSID == ssid
        }
        var activateBean = ActivateBean().apply {
            wifiSsid = ssid
            wifiPassword = password
            meshBean = mesh
            model = if (mode == 0) ZGGatewayActivatorModel.BLEModel else ZGGatewayActivatorModel.HotspotModel
            homeId = deviceDataLayer.getCurrentHomeId()
            bssid = result?.BSSID
        }
        // This check runs before the task is created, so when there is no mesh cache the activator
        // stays null and provisioning never starts.
        if (AppUtils.getMeshCache() == null) {
            throw NullPointerException()
        }
        activator = activateBean.run {
            GatewayActivateTask(this)
        }
        connectDeviceToRouter()
    }

    /**
     * Lets the ViewModel receive its constructor arguments through ViewModelProvider.
     */
    class ViewModelFactory(
        private val ssid: String,
        private val password: String,
        private val mode: Int,
        private val searchDevice: DiscoveredDevice?,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Always builds a GatewayActivationViewModel whatever modelClass asks for, and casts it to
         * T without a check.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GatewayActivationViewModel(
                ssid,
                password,
                mode,
                searchDevice,
                dataLayer
            ) as T
        }
    }
}
