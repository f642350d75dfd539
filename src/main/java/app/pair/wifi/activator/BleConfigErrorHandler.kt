package app.pair.wifi.activator

import k0.b.s
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException

class BleConfigErrorHandler<T>(private val emitter: s<Unit>) : f0.j.l.a<Throwable?> {

    /**
     * Every error, including null, becomes code -6; the original cause is dropped.
     */
    override fun accept(error: Throwable?) {
        emitter.tryOnError(
            WifiActivatorException(-6, "ble config could failed!!")
        )
    }
}
