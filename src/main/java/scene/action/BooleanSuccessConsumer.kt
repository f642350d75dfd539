/*
 * Reports success to the callback whenever a Boolean arrives, whether that value is true or false.
 */
package scene.action

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

internal class BooleanSuccessConsumer<T : Boolean>(private val callback: ApiVoidCallback) :
    Consumer<Boolean> {
    override fun accept(t: Boolean) {
        callback.onSuccess()
    }
}
