/*
 * Forwards each scene list it receives, unchanged, to the callback's onSuccess, so it can serve as
 * an RxJava success handler.
 */
package scene.action

import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/**
 * Passes the scene list straight to the callback.
 */
internal class SceneListSuccessConsumer<T : List<SceneBean>>(private val callback: ApiValueCallback<List<SceneBean>>) :
    Consumer<List<SceneBean>> {
    override fun accept(t: List<SceneBean>) {
        callback.onSuccess(t)
    }
}
