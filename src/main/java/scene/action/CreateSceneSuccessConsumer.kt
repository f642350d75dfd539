/*
 * RxJava consumer that passes the created SceneBean, now holding its server id, to the value
 * callback.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

internal class CreateSceneSuccessConsumer<T : SceneBean>(private val callback: ApiValueCallback<SceneBean>) :
    Consumer<SceneBean> {
    override fun accept(t: SceneBean) {
        callback.onSuccess(t)
    }
}
