/*
 * Runs one TCP command as an RxJava Single: it builds the command from type and params, sends it
 * to the device and emits the response as unnamed NamedBytes.
 */
package app.device.wifi.bind

import app.model.NamedBytes
import device.module.parser.ModuleParserRegistry
import device.tcp.client.LedTcpManager
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class CommandSingle<T>(private val commandType: Int, private val params: Map<String, Any?>?, private val deviceKey: String, private val deviceId: Long) : SingleOnSubscribe<NamedBytes> {
    override fun subscribe(it: SingleEmitter<NamedBytes>) {
        val builder = ModuleParserRegistry.parse(commandType, params,
        0)
        if (builder == null) {
            // tryOnError drops the error instead of routing it to the global handler when the
            // Single is already disposed.
            it.tryOnError(Exception("Builder command failed"))
            return
        }
        // Blocks until the response arrives; the result is emitted only if the Single wasn't
        // disposed meanwhile.
        val result = LedTcpManager.sendAndWaitResponse(deviceKey, builder.responseCount, builder.data, deviceId)
        if (!it.isDisposed) {
            it.onSuccess(NamedBytes(null, result))
        }
    }
}
