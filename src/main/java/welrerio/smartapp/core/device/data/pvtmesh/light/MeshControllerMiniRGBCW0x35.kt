/*
 * Registers product 53 as the same mesh RGBCW mini controller, inheriting every accessor, wiring
 * rule and order rule, including deviceType 3.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import com.welrerio.annotations.Device

import app.home.model2.GroupDetail

@Device(entityType = "PVT_M_D", productId = 53)
class MeshControllerMiniRGBCW0x35 : MeshControllerMiniRGBCW0x03 {
    constructor(productId: Int, mac: String) : super(productId, mac)

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

}
