/*
 * Registers product 0xa3 as the 0xA2 symphony controller, inheriting every state reading, icon and
 * capability. Only the reported device type changes, and each constructor passes its arguments
 * through unchanged.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.home.model2.GroupDetail
import welrerio.smartapp.core.device.data.local.LocalWifiDevice

@Device(entityType = "TCP_WF", productId = 0xa3)
class WifiControllerNewSymphony0xA3 : WifiControllerNewSymphony0xA2 {
    override val deviceType: Int get() = 0xa3

    constructor(productId: Int, mac: String) : super(productId, mac)

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
}
