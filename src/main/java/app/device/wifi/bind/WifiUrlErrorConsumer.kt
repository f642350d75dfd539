/*
 * Turns a failure into success when Wi-Fi bind URLs were saved earlier under "ZG_WIFI_URLS"; only
 * an empty or absent saved value reports code -1 with the error message.
 */
package app.device.wifi.bind

import android.text.TextUtils
import app.server.common.AppHelper
import io.reactivex.functions.Consumer

class WifiUrlErrorConsumer<T>(val callback: app.server.callback.ApiVoidCallback): Consumer<Any> {
    override fun accept(t: Any?) {
        val it = t as Throwable
        if (TextUtils.isEmpty(AppHelper.getStringPref("ZG_WIFI_URLS", ""))) {
            callback.onError(-1, it.message)
        } else {
            callback.onSuccess()
        }
    }
}
