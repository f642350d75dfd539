/*
 * Describes a Wi-Fi CCT ceiling light, product id 0xE1, in the LAMP category; power, brightness
 * and colour are read from the stateData kept by BaseDevice.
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

/**
 * Wifi吸顶灯
 */
@Device(entityType = "TCP_WF", productId = 0xE1)
class WifiCeilingCCT0xE1: BaseDevice, ILightProduct, ICCTCapability {
    override val category: CategoryTypeEnum = CategoryTypeEnum.LAMP
    /**
     * A stored value equal to the annotation's productId.
     */
    override val deviceType: Int = 0xE1

    /**
     * New-device path that names the light from a string resource and tags it with the TCP Wi-Fi
     * entity type.
     */
    constructor(
        productId: Int,
        mac: String
    ) : super(
        getApplicationString(R.string.zg_product_ceiling_light_drive),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    override val icon: Any get() {
            return R.drawable.ic_ceiling_light
        }

    /**
     * Returns null, so unlike the bulbs, no foreground icon is supplied.
     */
    override val tintIcon: Any? get() {
            return null
        }
    /**
     * A null "isPower" result counts as off.
     */
    override fun isOpen(): Boolean {
        return this.stateData.getAsBoolean(key = "isPower") ?: false
    }

    /**
     * Passes 100 to parseBrightness.
     */
    override val brightness: Int get() {
        return this.stateData.parseBrightness(100)
    }

    /**
     * Parsed from stateData on every read.
     */
    override val currentLightColor: Int get() {
        return this.stateData.parseLightColor()
    }
}
