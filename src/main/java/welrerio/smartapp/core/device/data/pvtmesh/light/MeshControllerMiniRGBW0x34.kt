/*
 * Registers product 52 as the same mesh RGBW mini controller, inheriting all behavior from the
 * product 2 class, deviceType 2 included.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import com.welrerio.annotations.Device

import app.home.model2.GroupDetail

@Device(entityType = "PVT_M_D", productId = 52)
class MeshControllerMiniRGBW0x34 : MeshControllerMiniRGBW0x02 {
    constructor(productId: Int, mac: String) : super(productId, mac)

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

}
