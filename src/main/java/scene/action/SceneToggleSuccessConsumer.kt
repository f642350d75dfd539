/*
 * RxJava consumer used as a plain success signal: any Boolean triggers the callback's onSuccess.
 */
package scene.action

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

internal class SceneToggleSuccessConsumer<T : Boolean>(private val callback: ApiVoidCallback) :
    Consumer<Boolean> {
    override fun accept(t: Boolean) {
        callback.onSuccess()
    }
}
