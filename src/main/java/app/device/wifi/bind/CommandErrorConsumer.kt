/*
 * Forwards an error to a NamedBytes value callback as code -1 with the throwable's message.
 */
package app.device.wifi.bind

import app.model.NamedBytes
import io.reactivex.functions.Consumer

class CommandErrorConsumer<T>(private val callback: app.server.callback.ApiValueCallback<NamedBytes>): Consumer<Any> {
        override fun accept(t: Any?) {
            val it = t as Throwable
            callback.onError(-1, it.message)
        }
}
