/*
 * Hands a NamedBytes result to the value callback's onSuccess; any other value type fails the
 * cast.
 */
package app.device.wifi.bind

import app.model.NamedBytes
import app.server.callback.ApiValueCallback
import io.reactivex.functions.Consumer

class CommandResultConsumer<T>(val callback: ApiValueCallback<NamedBytes>): Consumer<Any> {
        override fun accept(t: Any?) {
            val it = t as NamedBytes
            callback.onSuccess(it)
        }
}
