/*
 * Stores each emitted DeviceState as the WifiActivator's activatorData, then signals the callback,
 * so the callback already sees the new data.
 */
package app.pair.wifi.activator

import app.device.model2.DeviceState
import app.server.callback.ApiVoidCallback
import io.reactivex.functions.Consumer

class ActivatorDataCacheConsumer<T>(
    private val activator: WifiActivator,
    private val completer: ApiVoidCallback
) : Consumer<DeviceState> {

    override fun accept(v: DeviceState) {
        activator.activatorData = v
        completer.onSuccess()
    }
}
