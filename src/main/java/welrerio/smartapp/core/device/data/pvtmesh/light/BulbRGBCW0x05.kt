/*
 * Open model of an RGBCW bulb, product id 5, combining the light, RGB-CCT and function
 * capabilities. Power, brightness and color are read from stateData on each access, and because
 * the class is open, subclasses can reuse or override this behaviour.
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
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTOnlyCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 5)
open class BulbRGBCW0x05 : BaseDevice, ILightProduct, IRGBCCTOnlyCapability, IFunctionCapability {

    constructor(productId: Int, mac: String) : super(AppUtils.getApplicationString(R.string.zg_product_bulb_rgbcw), productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac)

    constructor(sDevice: GroupDetail) : super(sDevice)

    /**
     * Narrows the overridden icon type from Any to Int, so callers holding this class get the
     * drawable id without a cast.
     */
    override val icon: Int get() = R.drawable.ic_light_bulb
    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore

    /**
     * Stored once at construction, unlike the getter-backed deviceType of the CCT and dimming
     * bulbs.
     */
    override val deviceType: Int = 5
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB
    override fun isOpen(): Boolean = AppUtils.getAsBoolean(stateData, "isPower") ?: false

    override val brightness: Int
        get() = stateData.parseBrightness(100)
    override val currentLightColor: Int
        get() = stateData.parseLightColor()

}
