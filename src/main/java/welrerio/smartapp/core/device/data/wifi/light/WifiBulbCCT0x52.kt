/*
 * Describes a Wi-Fi CCT bulb with product id 0x52 whose power, brightness and colour are all read
 * from the stateData held by BaseDevice.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.home.model2.GroupDetail
import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.ICCTCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "TCP_WF", productId = 0x52)
class WifiBulbCCT0x52 : BaseDevice, ILightProduct, ICCTCapability {

    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB
    /**
     * Builds a new device from a product id and MAC, named by a string resource and tagged with
     * the TCP Wi-Fi entity type.
     */
    constructor(
        productId: Int,
        mac: String
    ) : super(
        getApplicationString(R.string.zg_product_blub_cct),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    override val icon: Any get() = R.drawable.ic_light_bulb

    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore
    override val deviceType: Int
        get() = 0x52
    /**
     * Passes 100 to parseBrightness, where the dimming bulb passes defaultValue = 0.
     */
    override val brightness: Int get() {
        return this.stateData.parseBrightness(100)
    }

    /**
     * A null result from the "isPower" lookup counts as off.
     */
    override fun isOpen(): Boolean {
        return this.stateData.getAsBoolean("isPower") ?: false
    }



    /**
     * Colour comes from parseLightColor on stateData, like the RGB devices, not the fixed preview
     * colour of the dimming bulb.
     */
    override val currentLightColor: Int get() {
        return stateData.parseLightColor()
    }
}
