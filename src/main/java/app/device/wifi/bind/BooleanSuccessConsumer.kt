/*
 * Reports success to a void callback; the Boolean value is cast but not passed on.
 */
package app.device.wifi.bind

import io.reactivex.functions.Consumer

class BooleanSuccessConsumer<T>(val callback: app.server.callback.ApiVoidCallback): Consumer<Any> {
    override fun accept(t: Any?) {
        val it = t as Boolean
        callback.onSuccess()
    }
}
