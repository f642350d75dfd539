/*
 * Registers product 87 as a CCT mesh controller that inherits everything from
 * MeshControllerCCT0x10, including its reported device type 0x10.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import app.home.model2.GroupDetail
import com.welrerio.annotations.Device

@Device(entityType = "PVT_M_D", productId = 87)
class MeshControllerCCT0x57 : MeshControllerCCT0x10 {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(productId: Int, mac: String) : super(productId, mac)
}
