/*
 * Validates the router the user picked, remembers it, and then signals the screen to continue. It
 * checks the SSID, stores SSID and password under the shared prefs key, and, for TCP_WIFI, retries
 * the data-layer setup if the view model's init did not finish it. It then rejects passwords that
 * contain a space. Last, it looks for the SSID in the current scan results: a match fires
 * successEvent, and no match shows a dialog first. Any exception goes to errorViewModel.
 */
package welrerio.smartapp.device.add.viewmodels

import app.base.ErrorHandlingViewModel
import app.data.AppPrefs
import app.data.AppUtils
import app.activation.model.RememberRouter
import wifi.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import welrerio.smartapp.R
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

internal suspend fun SelectRouterViewModel.saveAndInitDataLauncher(
    ssid: String?,
    password: String,
    errorViewModel: ErrorHandlingViewModel,
) {
    try {
        if (ssid.isNullOrEmpty()) {
            AppUtils.showToastResource(R.string.select_router_wifi_not_select)
            return
        }
        // A password containing a space is also never stored here.
        if (!AppUtils.isDeviceWifi(ssid) && !password.contains(" ")) { // 非设备SSID才记住wifi
            withContext(Dispatchers.IO) {
                // 直接修改 routers 当前持有的列表
                val rememberRouters = (routers.value ?: ArrayList()) as MutableList<RememberRouter>
                val current = rememberRouters.firstOrNull { it.ssid == ssid }
                if (current != null) {
                    // Replacing at the same index keeps the order and only updates the password.
                    // For example, saving B' into [A, B] gives [A, B'], while saving C gives [A,
                    // B, C].
                    rememberRouters[rememberRouters.indexOf(current)] = RememberRouter(ssid, password)
                } else {
                    rememberRouters.add(RememberRouter(ssid, password))
                }
                AppPrefs.commitString(
                    "REMEMBER_ROUTER_LIST",
                    GsonHelper.getInstance().toJsonList(rememberRouters),
                )
            }
        }
        if (entityType == EntityTypeEnum.TCP_WIFI) {
            // isInitialized stays false when the attempt in init threw, so the setup is retried
            // here.
            if(!isInitialized){
                showLoading()
                dataLayer.initTcpWifi()
                requestLoading()
            }
        }
        // A password containing a space is rejected and is not remembered.
        if (password.contains(" ")) {
            passwordErrorEvent.value = wrapEvent(Unit)
            return
        }
        // The first scan result whose SSID equals the chosen one exactly counts as found.
        val routerInfo = WifiScanService.scanResults.firstOrNull() { it.SSID == ssid }
        if (routerInfo == null) {
            // If the router is not seen, the user must press the positive button before
            // successEvent fires.
            showMessageDialog(
                R.string.str_tips,
                R.string.select_router_not_found_msg,
                R.string.select_router_no_router_btn,
                positiveTextRes = R.string.select_router_btn_ok,
                positiveListener = { _, _ ->
                    successEvent.value = wrapEvent(Unit)
                },
            )
        } else {
            successEvent.value = wrapEvent(Unit)
        }
    } catch (e: Exception) {
        errorViewModel.handleError(e)
    }
}
