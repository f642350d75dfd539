/*
 * Reports success to the callback on every Boolean value, ignoring whether it is true.
 */
package scene.action

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

internal class SceneSuccessConsumer<T : Boolean>(private val callback: ApiVoidCallback) :
    Consumer<Boolean> {
    override fun accept(t: Boolean) {
        callback.onSuccess()
    }
}
