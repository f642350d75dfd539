/*
 * Turns any BLE configuration failure into a WifiActivatorException with code -6 on the Single.
 * The original throwable is dropped, and tryOnError stays quiet if the Single is already disposed.
 */
package app.pair.wifi.activator

import androidx.core.util.Consumer
import io.reactivex.SingleEmitter
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException

class BleConfigErrorHandler<T>(private val emitter: SingleEmitter<Unit>) : Consumer<Throwable?> {

    override fun accept(error: Throwable?) {
        emitter.tryOnError(
            WifiActivatorException(-6, "ble config could failed!!")
        )
    }
}
