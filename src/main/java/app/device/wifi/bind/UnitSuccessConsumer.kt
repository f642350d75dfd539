/*
 * Reports success to a void callback for a Unit value; the value itself is dropped.
 */
package app.device.wifi.bind

import io.reactivex.functions.Consumer

class UnitSuccessConsumer<T>(private val callback: app.server.callback.ApiVoidCallback) : Consumer<Any> {
    override fun accept(t: Any?) {
        val it = t as Unit
        callback.onSuccess()
    }
}
