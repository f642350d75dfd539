/*
 * Supplies the city list for one country code, reading it first from a JSON string in app
 * preferences and otherwise fetching it from the remote API. A fetched list is written back under
 * a key made of a fixed prefix plus the country code. That key is then appended to a second stored
 * JSON list that records the cached country keys. In both cases the list is emitted once and the
 * emitter completed.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import app.server.common.AppHelper
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import wifi.util.GsonHelper
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

internal class CountryCityListOperation<I>(private val countryCode: String) :
    Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<List<PlaceFacadeBean>> =
            input as ObservableEmitter<List<PlaceFacadeBean>>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        // Cached city list for this country, if any
        val cached: String? = AppHelper.getStringPref("ZG_COUNTRY_CODE_KEY" + countryCode, null)
        var list: List<PlaceFacadeBean>? = if (cached == null) {
            null
        } else {
            GsonHelper.getInstance().parseList(cached, PlaceFacadeBean::class.java)
        }
        // A cache hit skips the network; for country code "DE" the key checked and later stored is
        // the prefix followed by "DE".
        if (list == null) {
            val remoteDataSource: SmartConditionRepository = repository.remoteSource
            val json = JsonObject()
            json.addProperty("code", countryCode)
            list = remoteDataSource.execute(
                remoteDataSource.api.getCityListByCountryCode(
                    remoteDataSource.authorization(),
                    remoteDataSource.toBody(json)
                )
            )
            if (list.isEmpty()) {
                list = emptyList()
            }
            val key = "ZG_COUNTRY_CODE_KEY" + countryCode
            AppHelper.putString(key, GsonHelper.getInstance().listToJson(list))
            // Remember every cached country key
            val savedKeys: String? = AppHelper.getStringPref("SAVE_COUNTRY_CODES_KEY", null)
            // Earlier keys are kept and the new key is appended, so the stored list grows by one
            // entry per fetch.
            val keys = ArrayList<String>()
            if (savedKeys != null) {
                keys.addAll(GsonHelper.getInstance().parseList(savedKeys, String::class.java))
            }
            keys.add(key)
            AppHelper.putString("SAVE_COUNTRY_CODES_KEY", GsonHelper.getInstance().listToJson(keys))
        }
        emitter.onNext(list!!)
        emitter.onComplete()
    }
}
