/*
 * Model of a CCT bulb, product id 6, in the bulb category. Power, brightness and color are all
 * read from stateData inside getters, so each access reflects the current state rather than a
 * value taken at construction.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import app.data.AppUtils
import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.ICCTCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 6)
class BulbCCT0x06 : BaseDevice, ILightProduct, ICCTCapability {
    constructor(productId: Int, mac: String) : super(AppUtils.getApplicationString(R.string.zg_product_blub_cct), productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac)

    constructor(sDevice: GroupDetail) : super(sDevice)

    override val icon: Any get() = R.drawable.ic_light_bulb
    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore
    override val deviceType: Int
        get() = 6
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB
    /**
     * When getAsBoolean gives null, the bulb is reported as off rather than failing.
     */
    override fun isOpen(): Boolean = AppUtils.getAsBoolean(stateData, "isPower") ?: false

    /**
     * Passes 100 to parseBrightness, as the RGBW and RGBCW bulbs do, while the dimming bulb passes
     * 0.
     */
    override val brightness: Int
        get() = stateData.parseBrightness(100)

    override val currentLightColor: Int
        get() = stateData.parseLightColor()

}
