/*
 * Receives the result of a Wi-Fi bind call for a BindWifiDeviceViewModel. Success raises progress
 * and starts the Wi-Fi activator; failure either shows a BLE connection error or retries in Wi-Fi
 * mode.
 */
package app.device.bind

import app.data.AppUtils
import app.server.callback.ApiVoidCallback
import welrerio.smartapp.R
import welrerio.smartapp.device.add.viewmodels.BindWifiDeviceViewModel
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode

class WifiBindCallback(private val viewModel: BindWifiDeviceViewModel): ApiVoidCallback {
    override fun onSuccess() {
        /* 绑定成功，更新进度 */
        if (viewModel.currentProgress.value!! < 15) {
            viewModel.currentProgress.value = 15
        }
        viewModel.startWifiActivator()
    }

    override fun onError(code: Int, error: String) {
        /* sdk返回失败，有可能是无法连上ble或则绑定失败 */
        if (viewModel.searchDevice.meshInfo == null) {
            /* 连不上ble */
            viewModel.showFailure(
                title = AppUtils.getApplicationString(R.string.bind_wifi_connect_ble_failed_title),
                message = AppUtils.getApplicationString(R.string.setup_ble_fail_retry),
                7
            )
        } else {
            /* 已连接ble但绑定失败，切换为WIFI模式后重置配网 */
            viewModel.activatorMode = ActivatorMode.WIFI
            // The mode is set first, so it is already WIFI when the activator is reset.
            viewModel.resetActivator(true)
        }
    }
}
