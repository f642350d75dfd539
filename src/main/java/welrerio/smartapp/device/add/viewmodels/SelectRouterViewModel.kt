/*
 * Holds the state of the router-selection step of adding a device. Init loads the remembered
 * routers from prefs and preselects a router: the connected Wi-Fi if it is not a device network,
 * otherwise the first remembered one. It then listens for Wi-Fi connection broadcasts to reselect,
 * and for TCP_WIFI it sets up the data layer. The receiver is registered inside the init coroutine
 * and unregistered in onCleared. The "REMEMBER_ROUTER_LIST" prefs entry is shared with
 * saveAndInitDataLauncher and removeRouter.
 */
package welrerio.smartapp.device.add.viewmodels

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.base.ErrorHandlingViewModel
import app.data.AppPrefs
import app.data.AppUtils
import app.ui.image.OneShot
import app.activation.model.RememberRouter
import wifi.util.GsonHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class SelectRouterViewModel(
    val dataLayer: DeviceDataLayer,
    selectedType: EntityTypeEnum,
) : ErrorHandlingViewModel() {

    /**
     * Becomes true only when initTcpWifi in init returns without throwing.
     */
    var isInitialized = false

    /**
     * Registration happens inside a coroutine, so the view model may be cleared before it runs.
     * This flag keeps onCleared from unregistering a receiver that was never registered.
     */
    private var receiverRegistered = false

    val entityType: EntityTypeEnum = selectedType

    @JvmField
    val routers: MutableLiveData<List<RememberRouter>> = MutableLiveData()

    @JvmField
    val selectedRouter: MutableLiveData<RememberRouter> = MutableLiveData()

    @JvmField
    val successEvent = MutableLiveData<OneShot<Unit>>()

    @JvmField
    val passwordErrorEvent = MutableLiveData<OneShot<Unit>>()

    /**
     * 监听 wifi 状态，用于选择当前连接的 wifi
     */
    private val wifiStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    val networkInfo =
                        intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                    // Only a CONNECTED state triggers selection, and the SSID is read from
                    // WifiManager, not from the intent.
                    if (networkInfo?.state == NetworkInfo.State.CONNECTED) {
                        val wifiManager =
                            appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        selectCurrentRouter(wifiManager.connectionInfo)
                    }
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            routers.value = withContext(Dispatchers.IO) {
                val json = AppPrefs.getString("REMEMBER_ROUTER_LIST", null)
                // A missing prefs entry yields an empty list.
                if (json != null)
                    GsonHelper.getInstance().fromJsonList(json, RememberRouter::class.java)
                else ArrayList<RememberRouter>()
            }
            // 获取初始连接的WIFI
            val wifiManager =
                appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // The quotes around the SSID are removed, so "\"Home\"" becomes Home.
            val ssid = wifiManager.connectionInfo.ssid.replace("\"", "")
            // When the SSID is unavailable or belongs to a device network, the first remembered
            // router is preselected, if there is one.
            if(ssid != "<unknown ssid>" && !AppUtils.isDeviceWifi(ssid)) {
                selectCurrentRouter(wifiManager.connectionInfo)
            }else {
                if (!routers.value.isNullOrEmpty()) {
                    selectedRouter.value = routers.value!![0]
                }
            }
            // 注册系统网络改变，便于获取当前WIFI的ssid和password
            appContext.registerReceiver(wifiStateReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            receiverRegistered = true

            if (entityType == EntityTypeEnum.TCP_WIFI){
                try {
                    dataLayer.initTcpWifi()
                    isInitialized = true
                } catch (e: Exception) {
                    isInitialized = false
                }
            }
        }
    }

    /**
     * Device SSIDs are ignored. A known SSID reuses its stored password, and an unknown one gets
     * an empty password.
     */
    private fun selectCurrentRouter(wifiInfo: WifiInfo) {
        val ssid = wifiInfo.ssid.replace("\"", "")
        if (!AppUtils.isDeviceWifi(ssid)) {
            val currentInfo = routers.value?.firstOrNull { it.ssid == ssid }
            if (currentInfo == null) {
                selectedRouter.value = RememberRouter(ssid, "")
            } else {
                selectedRouter.value = currentInfo
            }
        }
    }

    fun <T> wrapEvent(value: T): OneShot<T> = OneShot(value)

    /** Remembers the router and goes on (see saveAndInitDataLauncher); errors are handled here. */
    fun saveAndInitData(ssid: String?, password: String) {
        viewModelScope.launch {
            saveAndInitDataLauncher(ssid, password, this@SelectRouterViewModel)
        }
    }

    /** Forgets router: it leaves the list and the remembered routers. */
    fun removeRouter(router: RememberRouter) {
        // A copy is edited so that the LiveData receives a new list. remove drops the first
        // element equal to router.
        val rememberRouters = ArrayList(routers.value ?: emptyList())
        rememberRouters.remove(router)
        routers.value = rememberRouters
        // The prefs write runs off the main thread, after the LiveData has already been updated.
        viewModelScope.launch(Dispatchers.IO) {
            AppPrefs.commitString("REMEMBER_ROUTER_LIST", GsonHelper.getInstance().toJsonList(rememberRouters))
        }
    }

    override fun onCleared() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(wifiStateReceiver)
            receiverRegistered = false
        }
    }

    class Factory(
        private val dataLayer: DeviceDataLayer,
        private val entityType: EntityTypeEnum,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Always builds a SelectRouterViewModel, whatever modelClass is.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SelectRouterViewModel(dataLayer, entityType) as T
    }
}
