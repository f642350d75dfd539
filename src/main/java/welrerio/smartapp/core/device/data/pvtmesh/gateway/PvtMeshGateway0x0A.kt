/*
 * Gateway device model for product id 10. It reports no capabilities and no tint icon, and shows a
 * bridge drawable. It can be built from a product id and MAC, or from a GroupDetail.
 */
package welrerio.smartapp.core.device.data.pvtmesh.gateway

import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.productInterface.IGatewayProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_GW", productId = 10)
class PvtMeshGateway0x0A : BaseDevice, IGatewayProduct {
    /**
     * Uses a fixed literal name instead of a string resource, unlike the bulb classes.
     */
    constructor(productId: Int, mac: String) : super("MeldeTor Gateway", productId, EntityTypeEnum.PVT_MESH_GATEWAY.value, mac)

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    override val tintIcon: Any? get() = null

    override val deviceType: Int = 10
    override val category: CategoryTypeEnum = CategoryTypeEnum.GATEWAY
    override val capabilitys: List<String>
        get() = emptyList()

    override val icon: Any get() = R.drawable.ic_network_bridge
}
