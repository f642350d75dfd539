/*
 * RxJava consumer that hands a received list of places, such as a country's city list, straight to
 * the value callback's onSuccess.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

internal class CityListSuccessConsumer<T : List<PlaceFacadeBean>>(private val callback: ApiValueCallback<List<PlaceFacadeBean>>) :
    Consumer<List<PlaceFacadeBean>> {
    override fun accept(t: List<PlaceFacadeBean>) {
        callback.onSuccess(t)
    }
}
