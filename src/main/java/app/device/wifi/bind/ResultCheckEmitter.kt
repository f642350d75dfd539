/*
 * Reboots the device described by body, emitting Unit for result code 0 and otherwise an error
 * with the result's message.
 */
package app.device.wifi.bind

import app.home.base.task.Task
import app.server.common.AppHelper
import io.reactivex.ObservableEmitter
import java.lang.Exception

class ResultCheckEmitter<I>(private val body: String) : Task<Any?> {
    override fun apply(t: Any?) {
        val it = t as ObservableEmitter<Any?>
        val rebootResult = AppHelper.rebootDevice(body)
        if (rebootResult.code == 0) {
            it.onNext(Unit)
        } else {
            it.onError(Exception(rebootResult.errorMessage))
        }
        // Runs on both paths; after onError the emitter has already terminated, so this call has
        // no effect.
        it.onComplete()
    }
}
