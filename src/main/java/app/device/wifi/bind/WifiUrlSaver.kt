/*
 * Fetches the Wi-Fi bind server URLs synchronously, stores them as JSON under "ZG_WIFI_URLS", then
 * emits true and completes; WifiUrlErrorConsumer checks that saved value.
 */
package app.device.wifi.bind

import app.home.base.task.Task
import app.server.common.AppHelper
import io.reactivex.ObservableEmitter
import wifi.util.GsonHelper
import welrerio.smarthomekit.http.dto.device.BindWifiDeviceSeverUrl

object WifiUrlSaver : Task<Any?> {
    override fun apply(t: Any?) {
        val it = t as ObservableEmitter<Any?>
        val repository = AppHelper.getDeviceService().api
        val urls: BindWifiDeviceSeverUrl? = repository.executeObservable(repository.api.getWifiBindUrl(repository.commonParams))
        // Gson writes a null response as the text null, so this step never leaves the preference
        // empty.
        AppHelper.putString("ZG_WIFI_URLS", GsonHelper.getInstance().toJson(urls))
        it.onNext(true)
        it.onComplete()
    }
}
