/*
 * RxJava consumer that hands the place resolved from coordinates to the value callback's onSuccess
 * unchanged.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

internal class PlaceSuccessConsumer<T : PlaceFacadeBean>(private val callback: ApiValueCallback<PlaceFacadeBean>) :
    Consumer<PlaceFacadeBean> {
    override fun accept(t: PlaceFacadeBean) {
        callback.onSuccess(t)
    }
}
