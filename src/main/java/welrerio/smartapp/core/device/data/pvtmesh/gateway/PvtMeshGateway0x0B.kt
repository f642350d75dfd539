/*
 * Gateway device model for product id 11, matching the 0x0A gateway except for that id. It reports
 * no capabilities and no tint icon.
 */
package welrerio.smartapp.core.device.data.pvtmesh.gateway

import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.productInterface.IGatewayProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_GW", productId = 11)
class PvtMeshGateway0x0B : BaseDevice, IGatewayProduct {
    /**
     * The productId argument goes to BaseDevice as given, while deviceType below stays 11 whatever
     * id was passed.
     */
    constructor(productId: Int, mac: String) : super("MeldeTor Gateway", productId, EntityTypeEnum.PVT_MESH_GATEWAY.value, mac)

    constructor(sDevice: GroupDetail) : super(sDevice)

    override val tintIcon: Any? get() = null

    override val deviceType: Int = 11
    override val category: CategoryTypeEnum = CategoryTypeEnum.GATEWAY
    override val capabilitys: List<String>
        get() = emptyList()
    override val icon: Any get() = R.drawable.ic_network_bridge

}
