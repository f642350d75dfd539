/*
 * Passes the emitted Boolean together with the callback to ZGHomeSceneManager.notifyResult, which
 * does the reporting to the callback.
 */
package scene.action

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager

internal class SceneChangeConsumer<T : Boolean>(private val callback: ApiVoidCallback) :
    Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        ZGHomeSceneManager.notifyResult(aBoolean, callback)
    }
}
