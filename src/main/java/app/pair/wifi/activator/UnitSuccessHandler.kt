package app.pair.wifi.activator

import androidx.core.util.Consumer
import io.reactivex.SingleEmitter

class UnitSuccessHandler<T>(private val emitter: SingleEmitter<Unit>) : Consumer<String?> {

    /**
     * The string is ignored; any value completes the emitter with Unit unless it is disposed.
     */
    override fun accept(v: String?) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(Unit)
        }
    }
}
