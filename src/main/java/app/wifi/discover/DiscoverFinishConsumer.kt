/*
 * Posts message 1 to the DeviceDiscover handler when the scan stream emits true; false does
 * nothing.
 */
package app.wifi.discover

import io.reactivex.functions.Consumer
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.DeviceDiscover

internal class DiscoverFinishConsumer<T>(private val deviceDiscover: DeviceDiscover) : Consumer<T> {

    override fun accept(scanFinish: T) {
        // A non-Boolean value throws ClassCastException here.
        if (scanFinish as Boolean) {
            val message = deviceDiscover.handler.obtainMessage(1)
            deviceDiscover.handler.sendMessage(message)
        }
    }

}
