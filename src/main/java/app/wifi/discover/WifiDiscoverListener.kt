/*
 * Callbacks for a Wi-Fi device search: one call per device found, one at the end.
 */
package app.wifi.discover

import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

interface WifiDiscoverListener {
    /**
     * 发现了一个新设备
     */
    fun onDeviceFound(device: Module)

    /**
     * 搜索结束
     */
    fun onScanFinished()
}
