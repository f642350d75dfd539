/*
 * Runs the staged flow that pairs a newly discovered device with the user's router and adds it to
 * the current home, and publishes progress, stage state, failures and result events through
 * LiveData for the screen. The stages follow each other through activator callbacks:
 * resetActivator builds a WifiActivator (in Wi-Fi mode it first joins the device's own network),
 * startWifiActivator runs the first call, waitDeviceConnect runs the second, checkPhoneWifi brings
 * the phone back to a network that reaches the server, and loopServerIsSuccess fetches the result
 * and registers the device. Any stage failure goes through showFailure with a retry code, and
 * retry() uses that code to re-enter the matching stage. A coroutine ticker in startProgress moves
 * the percentage toward 100 over about timeoutMs, while the callbacks raise it to fixed floors.
 * onCleared reverses the scanning changes that resetActivator makes.
 */
package welrerio.smartapp.device.add.viewmodels

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.core.util.Consumer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import wifi.util.GsonHelper
import app.base.ErrorHandlingViewModel
import app.device.bind.WifiBindCallback
import app.activation.model.ActivationTest
import app.activation.model.BindFailedData
import app.activation.model.DiscoveredDevice
import app.data.AppUtils
import app.data.ServiceLocator
import app.ui.image.OneShot
import app.home.model2.GroupDetail
import app.device.callback.DeviceCallback
import app.pair.wifi.activator.BleDeviceInfo
import app.pair.wifi.activator.WifiActivator
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.AppExceptionHandler
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.service.BleScanServer
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.add.data.BindStep
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode
import welrerio.smartutillib.utils.WifiConnector

/**
 * ssid and password are the router credentials handed to the activator. searchDevice's meshInfo
 * chooses BLE or Wi-Fi mode, and its scanResult is the network the WifiConnector joins in Wi-Fi
 * mode.
 */
class BindWifiDeviceViewModel(
    private val ssid: String,
    private val password: String,
    internal val searchDevice: DiscoveredDevice,
    private val deviceDataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    /**
     * Percentage from 0 to 100. startProgress ticks it up, stage callbacks raise it to floors of
     * 25, 50 and 100, and retries reset it to 0, 15, 25 or 50 depending on the stage.
     */
    val currentProgress = MutableLiveData(0)
    /**
     * Same object as currentProgress.
     */
    val progress get() = currentProgress
    /**
     * Stage index with its state: 0 while the activator is set up, 1 during startWifiActivator and
     * waitDeviceConnect, and 2 from checkPhoneWifi until the device is added or the router check
     * fails.
     */
    val bindStep = MutableLiveData<BindStep>()
    val finishEvent3 = MutableLiveData<OneShot<Unit>>()
    /**
     * Last failure shown. retry() reads its retryCode to choose the stage to re-enter, and does
     * nothing while this is still null.
     */
    val failedData = MutableLiveData<BindFailedData>()
    /**
     * Set true by every showFailure and false by each retry path that restarts the bar.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Fired when clientPhoneToRouter cannot put the phone back on the router by itself.
     */
    val routerCheckEvent = MutableLiveData<OneShot<Unit>>()
    /**
     * Only one of this event and deviceIdEvent fires per success; loopServerIsSuccess picks it by
     * whether the current home is activated.
     */
    val remoteResultEvent = MutableLiveData<OneShot<String>>()
    val deviceIdEvent = MutableLiveData<OneShot<Long>>()
    /**
     * Total time in ms over which one startProgress run is spread: each of its start ticks waits
     * timeoutMs / start, e.g. 600 ms for 100 ticks.
     */
    private val timeoutMs = 60000
    /**
     * resetActivator replaces and destroys it, and onCleared destroys it. Its onConnected,
     * onDisconnected, onStateLoaded and onStatusChanged calls run the stages, so a stage does
     * nothing while it is null.
     */
    private var activator: DeviceCallback? = null
    /**
     * Test hook. Each stage checks isOpen together with testStep and, on a match, skips the real
     * call and takes a forced failure path, sometimes chosen by data.
     */
    private val testStep = ActivationTest(false, 1, -7)
    /**
     * BLE when the discovered device carries meshInfo, otherwise WIFI. Both setup and error
     * mapping branch on it.
     */
    internal var activatorMode: ActivatorMode
    /**
     * Holds only the most recent startProgress job, which is the one cancelProgress stops.
     */
    private var launchJob: Job? = null
    /**
     * The current connection request: first the device's network, later possibly the router from
     * clientPhoneToRouter. It is disconnected on Android Q and above once the flow moves on or the
     * view model is cleared.
     */
    private var wifiConnector: WifiConnector? = null
    /**
     * Set true by retry and resetActivator, and false by showFailure.
     */
    private var retrying: Boolean = false

    init {
        // The mode must be set before resetActivator, because resetActivator branches on it.
        activatorMode = if (searchDevice.meshInfo != null) ActivatorMode.BLE else ActivatorMode.WIFI
        resetActivator(false)
        // Starts the 60 s, 100-tick run here, because resetActivator(false) does not start one
        // itself.
        startProgress(100)
    }

    /**
     * Wraps a value so the screen handles each event once.
     */
    fun <T> wrapEvent(content: T): OneShot<T> = OneShot(content)

    /**
     * retryCode is the value retry() switches on, and 0 re-enters no stage. shearPassword is
     * passed through unchanged in BindFailedData.
     */
    fun showFailure(title: String, message: String, retryCode: Int = 0, shearPassword: Boolean = false) {
        retrying = false
        failedData.value = BindFailedData(title, message, retryCode, shearPassword)
        loading.value = true
    }

    /**
     * First activator stage. On retry the bar restarts at 15 with an 85-tick run, so a full run
     * ends at 100. On success the bar rises to at least 25 and the flow moves to
     * waitDeviceConnect; every error code goes to handleActivatorError.
     */
    fun startWifiActivator(retry: Boolean = false) {
        bindStep.value = BindStep(1, BindStep.State.Loading)
        if (retry) {
            currentProgress.value = 15
            loading.value = false
            startProgress(85)
        }
        // The hook's data is cast to Int and handled as if the activator had returned it as an
        // error code.
        if (testStep.isOpen && testStep.testStep == 1) {
            handleActivatorError(testStep.data as Int)
            return
        }
        activator?.onConnected(object : ApiVoidCallback {
            override fun onSuccess() {
                if (currentProgress.value!! < 25) {
                    currentProgress.value = 25
                }
                waitDeviceConnect(false)
            }

            override fun onError(code: Int, error: String) {
                handleActivatorError(code)
            }
        })
    }

    /**
     * Stops the ticker, then maps an activator error code to a failure and its retry code. -404
     * and -999 ask for a full resetActivator (8). -7 is a BLE disconnect that reruns
     * startWifiActivator (1). -10 is an unsupported device with no retry (0). Any code not listed
     * gets the generic retry 1. -1 also arrives from a failed join of the device's network in
     * resetActivator.
     */
    fun handleActivatorError(code: Int) {
        cancelProgress()
        when (code) {
            -404, -999 -> {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_device_failed) + "(${code})",
                    AppUtils.getApplicationString(R.string.toast_system_failde),
                    8,
                    shearPassword = false
                )
            }
            -7 -> {
                showBleDisconnected(1)
            }
            -2, -1, -25 -> {
                // For -2, -1 and -25 in Wi-Fi mode, causes are checked in this order: an active
                // VPN, the phone still on the device's network, Wi-Fi switched off, and otherwise
                // the phone being off the device's network, which is guided back with retry code
                // 4.
                if (activatorMode == ActivatorMode.WIFI) {
                    val connect: ConnectivityManager =
                        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    var hasVpn = false
                    // Looks through every network the system reports for a VPN transport. The
                    // break right after the flip means hasVpn changes only once, so it ends true
                    // on the first match.
                    for (network in connect.allNetworks) {
                        val networkCapabilities =
                            connect.getNetworkCapabilities(network)
                        if (networkCapabilities != null && networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_VPN
                            )
                        ) {
                            //是VPN网络
                            hasVpn = !hasVpn
                            break
                        }
                    }
                    if (hasVpn) {
                        showFailure(
                            AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                            AppUtils.getApplicationString(R.string.setup_load_info_fail_VPN),
                            1,
                            shearPassword = false
                        )
                    } else {
                        if (isSameSsid()) {
                            showFailure(
                                AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                                AppUtils.getApplicationString(R.string.setup_load_info_fail),
                                1,
                                shearPassword = false
                            )
                        } else {
                            // Wi-Fi off is reported with the SSID of the device's network and
                            // retry code 1. The early return keeps the guide failure below from
                            // replacing it.
                            if (!WifiScanService.wifiManager().isWifiEnabled) {
                                showFailure(
                                    AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                                    appContext.getString(
                                        R.string.bind_device_wifi_miss,
                                        searchDevice.scanResult.SSID
                                    ),
                                    1,
                                    shearPassword = false
                                )
                                return
                            }
                            showFailure(
                                AppUtils.getApplicationString(R.string.bind_wifi_device_no_client),
                                appContext.getString(
                                    R.string.bind_wifi_guide,
                                    searchDevice.scanResult.SSID
                                ),
                                4,
                                shearPassword = false
                            )
                        }
                    }
                } else {
                    // BLE mode has no phone-side network to check, so each of these codes asks the
                    // user to restart the device.
                    showFailure(
                        AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                        AppUtils.getApplicationString(R.string.ble_connectwifi_restart_device),
                        1,
                        shearPassword = false
                    )
                }
            }
            -10 -> {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_connot_continue),
                    AppUtils.getApplicationString(R.string.choose_device_unsupport_devicetype),
                    0,
                    shearPassword = false
                )
            }
            else -> {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                    AppUtils.getApplicationString(R.string.setup_load_info_fail),
                    1,
                    shearPassword = false
                )
            }
        }
    }

    /**
     * Handles a failed result check from loopServerIsSuccess. Codes 1215 and 401 also go to
     * handleError, and the method still goes on to show a failure. If the phone is on the router,
     * onStatusChanged separates a local-only device (retry 3) from a pairing failure that shows
     * the password, router SSID and device MAC (retry 0). Otherwise step 2 fails with retry code
     * 5, which reruns checkPhoneWifi.
     */
    fun onConnectFailed(code: Int, msg: String) {
        AppExceptionHandler.run {
            // Test step 5 shows a failure only when data is 0, but it returns in either case.
            if (testStep.isOpen && testStep.testStep == 5) {
                if (testStep.data == 0) {
                    bindStep.value = BindStep(2, BindStep.State.Failed)
                    showFailure(
                        AppUtils.getApplicationString(R.string.bind_device_failed),
                        appContext.getString(R.string.bind_wifi_device_router_check_failed, ssid),
                        5,
                        shearPassword = false
                    )
                }
                return
            }
            if (code == 1215 || code == 401) {
                handleError(SDKException(code, msg))
            }
            if (WifiScanService.currentSsid() == ssid) {
                activator?.onStatusChanged(object : ApiVoidCallback {
                    override fun onSuccess() {
                        showFailure(
                            AppUtils.getApplicationString(R.string.bind_device_failed) + "(${code})",
                            AppUtils.getApplicationString(R.string.bind_wifi_device_local_only),
                            3,
                            shearPassword = false
                        )
                    }

                    override fun onError(code: Int, error: String?) {
                        showFailure(
                            AppUtils.getApplicationString(R.string.bind_device_failed) + "(-400)",
                            appContext.getString(
                                R.string.bind_wifi_device_pair_failed,
                                password,
                                ssid,
                                searchDevice.mac
                            ),
                            0,
                            shearPassword = true
                        )
                    }

                })
            } else {
                bindStep.value = BindStep(2, BindStep.State.Failed)
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_device_failed),
                    appContext.getString(R.string.bind_wifi_device_router_check_failed, ssid),
                    5,
                    shearPassword = false
                )
            }
        }
    }

    /**
     * Stage 2: moves the phone to a network that reaches the server, then asks for the result. On
     * retry the bar restarts at 50 with a 50-tick run of 1200 ms per tick. If the phone is still
     * on the device's network in Wi-Fi mode, the flow waits for it to drop. If it is on the router
     * or any connected network, the flow goes straight to loopServerIsSuccess. Otherwise it tries
     * to rejoin the router.
     */
    fun checkPhoneWifi(retry: Boolean) {
        bindStep.value = BindStep(2, BindStep.State.Loading)
        if (retry) {
            currentProgress.value = 50
            loading.value = false
            cancelProgress()
            startProgress(50)
        }
        if (activatorMode == ActivatorMode.WIFI && isSameSsid()) {
            viewModelScope.launch {
                waitWifiChange()
            }
            return
        }
        if (WifiScanService.currentSsid() == ssid || AppUtils.isNetworkConnected(appContext)) {
            loopServerIsSuccess()
            return
        }
        viewModelScope.launch {
            clientPhoneToRouter()
        }
    }

    /**
     * Re-enters the stage that matches the last retry code. 1 and 4 rerun startWifiActivator, 2
     * reruns waitDeviceConnect, 3, 5 and 6 rerun checkPhoneWifi, and 7 and 8 rebuild everything
     * through resetActivator. Code 0 or any other code does nothing.
     */
    fun retry() {
        retrying = true
        val failedData = failedData.value ?: return
        when (failedData.retryCode) {
            1, 4 -> startWifiActivator(true)
            2 -> waitDeviceConnect(true)
            3, 5, 6 -> checkPhoneWifi(true)
            7, 8 -> resetActivator(true)
        }
    }

    /**
     * retry is used as the retry code. handleActivatorError passes 1, which reruns
     * startWifiActivator, and waitDeviceConnect passes 2, which reruns waitDeviceConnect.
     */
    fun showBleDisconnected(retry: Int) {
        showFailure(
            AppUtils.getApplicationString(R.string.ble_title_ble_disconnect),
            AppUtils.getApplicationString(R.string.ble_body_ble_disconnect),
            retry,
            shearPassword = false
        )
    }

    /**
     * Builds a fresh activator and starts stage 0. It first stops the BLE scan loop and scan,
     * resets Wi-Fi scanning and destroys the old activator; onCleared reverses the scanning
     * changes. On retry the bar restarts at 0 with a new 100-tick run.
     */
    fun resetActivator(retry: Boolean) {
        BleScanServer.loopJob?.cancel()
        BleScanServer.loopJob = null
        BleScanServer.stopScan()
        WifiScanService.resetWifi()
        activator?.onDestroy()
        activator = null
        retrying = true
        if (retry) {
            loading.value = false
            currentProgress.value = 0
            cancelProgress()
            startProgress(100)
        }
        if (activatorMode == ActivatorMode.WIFI) {
            // Wi-Fi mode fills the params with the router SSID, the password, searchDevice.name
            // and the current home id, under the field names shown.
            val params = BleDeviceInfo()
            params.name = ssid
            params.mac = password
            params.activatorMode = ActivatorMode.WIFI
            params.token = searchDevice.name
            params.bindTime = deviceDataLayer.getCurrentHomeId()
            activator = WifiActivator(params)
            bindStep.value = BindStep(0, BindStep.State.Loading)
            // If the phone is already on the device's network, joining is skipped. Otherwise the
            // connector's success calls startWifiActivator and its failure goes to the -1 path of
            // handleActivatorError.
            if (isSameSsid()) {
                startWifiActivator(false)
            } else {
                val builder = WifiConnector.Builder(appContext)
                builder.fromScanResult(searchDevice.scanResult)
                builder.onConnected = Consumer { startWifiActivator(false) }
                builder.onFailed = Consumer { handleActivatorError(-1) }
                wifiConnector = WifiConnector(builder)
                // Give the system a moment before joining the device's access point
                viewModelScope.launch {
                    try {
                        delay(1000)
                        wifiConnector!!.connect()
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        } else {
            // Names longer than 20 characters are shortened before they are used as the token: to
            // the part before the first '(' if there is one, or else to the first 20 characters. A
            // 25-character name without '(' keeps characters 0 to 19. The part before '(' is not
            // cut any further.
            val name = if (searchDevice.name.length > 20) {
                if (searchDevice.name.contains("(")) {
                    searchDevice.name.split("(")[0]
                } else {
                    searchDevice.name.slice(0..19)
                }
            } else {
                searchDevice.name
            }
            val params = BleDeviceInfo()
                .apply {
                    this.name = ssid
                    mac = password
                    this.activatorMode = ActivatorMode.BLE
                    device = searchDevice.meshInfo
                    token = name
                    bindTime = deviceDataLayer.getCurrentHomeId()
                }
            activator = WifiActivator(params)
            bindStep.value = BindStep(0, BindStep.State.Loading)
            // Test step 0 forces the BLE connect failure with retry code 7, which reruns
            // resetActivator. Otherwise the activator's onError is given a WifiBindCallback built
            // on this view model.
            if (testStep.isOpen && testStep.testStep == 0) {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_connect_ble_failed_title),
                    AppUtils.getApplicationString(R.string.setup_ble_fail_retry),
                    7,
                    shearPassword = false
                )
            } else {
                activator!!.onError(WifiBindCallback(this))
            }
        }
    }

    /**
     * Adds at most 1 to the bar on each of start ticks, waiting timeoutMs / start ms between
     * ticks. Below 90 every tick adds 1. From 90 up, a tick adds 1 only if i + 100 - start has
     * reached the current value. Example: start is 100 and a callback raises the bar to 50 just
     * before i = 10. The bar reaches 90 after i = 49, holds until i = 90, and reaches 100 on the
     * last tick, i = 99.
     */
    fun startProgress(start: Int) {
        launchJob = viewModelScope.launch {
            try {
                for (i in 0 until start) {
                    val progress = currentProgress.value!!
                    if (progress < 90 || i + 100 - start >= progress) {
                        currentProgress.value = currentProgress.value!! + 1
                    }
                    delay((timeoutMs / start).toLong())
                }
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Freezes the bar at its current value. Failure paths call it before showing a failure, and
     * retries call it before starting a new run.
     */
    fun cancelProgress() {
        launchJob?.cancel()
        launchJob = null
    }

    /**
     * On Android Q and above it drops the connector's network and destroys the activator. It then
     * calls ensureScanning and releaseWifi, which pair with the stopScan and resetWifi calls in
     * resetActivator.
     */
    override fun onCleared() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wifiConnector?.disconnect()
        }
        activator?.onDestroy()
        BleScanServer.ensureScanning()
        WifiScanService.releaseWifi()
    }

    /**
     * Second activator stage, still bind step 1. On retry the bar restarts at 25 with a 75-tick
     * run of 800 ms per tick. On success the bar rises to at least 50 and the flow moves to
     * checkPhoneWifi.
     */
    fun waitDeviceConnect(retry: Boolean) {
        if (retry) {
            loading.value = false
            currentProgress.value = 25
            startProgress(75)
        }
        // Test step 2: data 0 acts as if the phone had left the device's network (retry 4); any
        // other value gives a plain failure retried here (retry 2).
        if (testStep.isOpen && testStep.testStep == 2) {
            if (testStep.data == 0) {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_device_no_client),
                    appContext.getString(R.string.bind_wifi_guide, searchDevice.scanResult.SSID),
                    4,
                    shearPassword = false
                )
            } else {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(-2)",
                    AppUtils.getApplicationString(R.string.java_SettingFailed_try_again),
                    2,
                    shearPassword = false
                )
            }
            return
        }
        activator?.onDisconnected(object : ApiVoidCallback {
            override fun onSuccess() {
                Log.i("BindWifiDeviceViewModel", "为设备开启远程成功")
                if (currentProgress.value!! < 50) {
                    currentProgress.value = 50
                }
                checkPhoneWifi(false)
            }

            // In Wi-Fi mode the phone's network decides the retry. Still being on the device's
            // network retries this stage (2). Wi-Fi off or another network reruns
            // startWifiActivator (1 or 4).
            override fun onError(code: Int, error: String) {
                cancelProgress()
                if (activatorMode == ActivatorMode.WIFI) {
                    if (isSameSsid()) {
                        showFailure(
                            AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                            AppUtils.getApplicationString(R.string.java_SettingFailed_try_again),
                            2,
                            shearPassword = false
                        )
                    } else {
                        if (!WifiScanService.wifiManager().isWifiEnabled) {
                            showFailure(
                                AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                                appContext.getString(
                                    R.string.bind_device_wifi_miss,
                                    searchDevice.scanResult.SSID
                                ),
                                1,
                                shearPassword = false
                            )
                        } else {
                            showFailure(
                                AppUtils.getApplicationString(R.string.bind_wifi_device_no_client),
                                appContext.getString(
                                    R.string.bind_wifi_guide,
                                    searchDevice.scanResult.SSID
                                ),
                                4,
                                shearPassword = false
                            )
                        }
                    }
                } else {
                    // In BLE mode the code chooses the message: -7 is a disconnect, 8 shows the
                    // password back to the user, and 9 means the router was not found. These
                    // codes, and 1 and 5, retry this stage with 2, while other codes rerun
                    // startWifiActivator with 1.
                    when (code) {
                        -7 -> showBleDisconnected(2)
                        1, 5 -> {
                            showFailure(
                                appContext.getString(R.string.ble_title_disconnect_wifi),
                                AppUtils.getApplicationString(R.string.ble_connectwifi_restart_device),
                                2,
                                shearPassword = false
                            )
                        }
                        8 -> showFailure(
                            AppUtils.getApplicationString(R.string.bind_wifi_connot_continue),
                            appContext.getString(R.string.str_password_error_tips, password),
                            2,
                            shearPassword = false
                        )
                        9 -> showFailure(
                            AppUtils.getApplicationString(R.string.ble_tilte_unfound_wifi),
                            AppUtils.getApplicationString(R.string.ble_connectwifi_restart_device),
                            2,
                            shearPassword = false
                        )
                        else -> {
                            showFailure(
                                AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(${code})",
                                AppUtils.getApplicationString(R.string.java_SettingFailed_try_again),
                                1,
                                shearPassword = false
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * True when the phone is on the discovered device's own network, not the router; the local
     * ssid hides the router ssid property. Quotes are removed on both sides, so a system value of
     * Dev_AP wrapped in quotes matches a scan result of Dev_AP. A null scanResult never matches.
     */
    fun isSameSsid(): Boolean {
        var ssid = WifiScanService.getCurrentWifiInfo().ssid
        ssid = ssid.replace("\"", "")
        var currentSsid = searchDevice.scanResult?.SSID
        currentSsid = currentSsid?.replace("\"", "")
        return currentSsid == ssid
    }

    /**
     * Final stage: asks the activator for the result through onStateLoaded. On success it drops
     * the connector's network on Android Q and above, adds value.createTime to the current home,
     * and then completes the bar and step 2 before firing a result event. Errors go to
     * onConnectFailed.
     */
    fun loopServerIsSuccess() {
        // Test step 5 goes straight to onConnectFailed with code -3.
        if (testStep.isOpen && testStep.testStep == 5) {
            onConnectFailed(-3, "....")
            return
        }
        activator?.onStateLoaded(object : ApiValueCallback<GroupDetail> {
            override fun onSuccess(value: GroupDetail) {
                viewModelScope.launch {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            wifiConnector?.disconnect()
                        }
                        deviceDataLayer.addDeviceToCurrentHome(value.createTime)
                        if (currentProgress.value!! < 100) {
                            currentProgress.value = 100
                        }
                        bindStep.value = BindStep(2, BindStep.State.Success)
                        val deviceDetail = ServiceLocator.getHomeRepository().getCurrentHome()
                        // In an activated home the device gets a JSON list holding the createTime
                        // value. Otherwise the raw id event.
                        if (deviceDetail != null && deviceDetail.isActivated) {
                            remoteResultEvent.value =
                                wrapEvent(GsonHelper.getInstance().toJsonList(listOf(value.createTime)))
                        } else {
                            deviceIdEvent.value = wrapEvent(value.createTime)
                        }
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                onConnectFailed(code, error)
            }
        })
    }

    /**
     * Waits up to 15 s for WifiScanService.waitWifiChange, then starts clientPhoneToRouter in a
     * new coroutine. A timeout throws, as does test step 3, and both end in retry code 6, which
     * reruns checkPhoneWifi.
     */
    private suspend fun waitWifiChange() {
        try {
            if (testStep.isOpen && testStep.testStep == 3) {
                throw RuntimeException("test device ap not dismiss")
            }
            withTimeout(15000) {
                WifiScanService.waitWifiChange()
            }
            viewModelScope.launch {
                clientPhoneToRouter()
            }
        } catch (e: Exception) {
            try {
                showFailure(
                    AppUtils.getApplicationString(R.string.bind_wifi_connot_continue) + "(6)",
                    AppUtils.getApplicationString(R.string.bind_wifi_device_reset),
                    6,
                    shearPassword = false
                )
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * On Android Q and above it first drops the connector's network, then waits up to 10 s for
     * WifiScanService.waitPhoneWifi before asking for the result. If that fails below Android Q
     * and the router is in the scan results, it joins the router with the password and asks for
     * the result once connected. In every other case, including a failed join, it fires
     * routerCheckEvent.
     */
    private suspend fun clientPhoneToRouter() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wifiConnector?.disconnect()
            }
            try {
                if (testStep.isOpen && testStep.testStep == 4 && testStep.data == false) {
                    throw RuntimeException("test code to connect wifi")
                }
                withTimeout(10000) { WifiScanService.waitPhoneWifi() }
                loopServerIsSuccess()
            } catch (ignored: Exception) {
                val phoneWifiResult =
                    WifiScanService.scanResults.firstOrNull { it.SSID.replace("\"", "") == ssid }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || phoneWifiResult == null) {
                    routerCheckEvent.value = wrapEvent(Unit)
                } else {
                    val phoneWifiInfo = WifiConnector.Builder(appContext)
                    phoneWifiInfo.fromScanResult(phoneWifiResult)
                    phoneWifiInfo.passphrase = password
                    phoneWifiInfo.onConnected = Consumer {
                        Log.i("BindWifiDeviceViewModel", "clientRouter: $ssid success")
                        loopServerIsSuccess()
                    }
                    phoneWifiInfo.onFailed = Consumer {
                        routerCheckEvent.value = wrapEvent(Unit)
                    }
                    // Replaces the connector for the device's network, so later disconnects act on
                    // the router request.
                    wifiConnector = WifiConnector(phoneWifiInfo)
                    wifiConnector!!.connect()
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    class ViewModelFactory(
        private val ssid: String,
        private val password: String,
        internal val searchDevice: DiscoveredDevice,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is not checked: every request builds a BindWifiDeviceViewModel from the bind
         * arguments and casts it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BindWifiDeviceViewModel(
                ssid,
                password,
                searchDevice,
                dataLayer
            ) as T
        }
    }
}
