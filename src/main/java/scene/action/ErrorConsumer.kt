/*
 * Turns any Throwable into an onError call with the fixed code -10 and the throwable's message.
 */
package scene.action

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

internal class ErrorConsumer<T : Throwable>(private val callback: ApiVoidCallback) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback.onError(-10, t.message)
    }
}
