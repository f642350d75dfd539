/*
 * RxJava consumer that forwards each parsed condition list unchanged to the value callback's
 * onSuccess.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean

internal class ConditionListSuccessConsumer<T : List<ConditionListBean>>(private val callback: ApiValueCallback<List<ConditionListBean>>) :
    Consumer<List<ConditionListBean>> {
    override fun accept(t: List<ConditionListBean>) {
        callback.onSuccess(t)
    }
}
