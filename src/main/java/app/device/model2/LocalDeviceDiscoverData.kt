/*
 * Holds a discovery result as an integer state and a list of modules.
 */
package app.device.model2

import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

data class LocalDeviceDiscoverData(
    val state: Int,
    val modules: List<Module>
)
