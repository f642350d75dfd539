/*
 * Reports success on the stored ApiVoidCallback each time the Rx stream emits its Unit value.
 */
package app.pair.wifi.activator

import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

class ActivatorCompletionHandler<T>(private val completer: ApiVoidCallback) : Consumer<Unit> {

    override fun accept(v: Unit) {
        completer.onSuccess()
    }
}
