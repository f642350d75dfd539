/*
 * Registers product 49 as a dimming mesh controller; it forwards each constructor to
 * MeshControllerDim0x0f and inherits all its behavior, so it still reports device type 0x0f.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import welrerio.smartapp.core.device.data.local.LocalWifiDevice

@Device(entityType = "PVT_M_D", productId = 49)
class MeshControllerDim0x31 : MeshControllerDim0x0f {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
    constructor(productId: Int, mac: String) : super(productId, mac)
}
