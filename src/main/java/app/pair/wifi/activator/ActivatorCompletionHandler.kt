package app.pair.wifi.activator

import app.server.callback.ApiVoidCallback
import k0.b.z.g

/**
 * Reports success to the callback once a Unit value arrives; the value itself carries nothing.
 */
class ActivatorCompletionHandler<T>(private val completer: ApiVoidCallback) : g<Unit> {

    override fun accept(v: Unit) {
        completer.onSuccess()
    }
}
