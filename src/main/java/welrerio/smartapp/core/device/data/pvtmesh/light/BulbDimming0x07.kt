/*
 * Model of a dimming bulb, product id 7 in its Device annotation. Unlike the other bulbs, it can
 * also be built from a LocalWifiDevice row, and its color is a fixed CCT preview value rather than
 * parsed state.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import app.data.AppUtils
import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CCTPreviewColor
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.IDimmingCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 7)
class BulbDimming0x07 : BaseDevice, ILightProduct, IDimmingCapability {
    constructor(productId: Int, mac: String) : super(AppUtils.getApplicationString(R.string.zg_product_bulb_dimming), productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac)

    constructor(sDevice: GroupDetail) : super(sDevice)

    /**
     * Lets a stored LocalWifiDevice row be turned into this model; BaseDevice decides which fields
     * it takes over.
     */
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    override val icon: Any get() = R.drawable.ic_light_bulb
    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore

    override val deviceType: Int
        get() = 33
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB
    override fun isOpen(): Boolean = AppUtils.getAsBoolean(stateData, "isPower") ?: false

    /**
     * Ignores stateData. Every call returns CCTPreviewColor.parser(0), so the shown color does not
     * follow the bulb's state.
     */
    override val currentLightColor: Int
        get() = CCTPreviewColor.parser(0)

    override val brightness: Int
        get() = stateData.parseBrightness(0)

}
