/*
 * Forwards an error to a void callback with code 0 and the throwable's message.
 */
package app.device.wifi.bind

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val callback: app.server.callback.ApiVoidCallback) : Consumer<Any> {
    override fun accept(t: Any?) {
        val it = t as Throwable
        callback.onError(0, it.message)
    }
}
