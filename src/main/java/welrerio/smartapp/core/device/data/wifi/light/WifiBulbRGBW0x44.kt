/*
 * Describes a Wi-Fi RGBW bulb, product id 0x44, with the RGBW-only and function capabilities; its
 * getters all read stateData from BaseDevice. The class is open, so subclasses inherit these
 * readings and deviceType 0x44 unless they override them.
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
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBWOnlyCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Wifi Bulb RGBW [0x44]
 */
@Device(entityType = "TCP_WF", productId = 0x44)
open class WifiBulbRGBW0x44: BaseDevice,
    ILightProduct, IRGBWOnlyCapability,IFunctionCapability {
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB
    /**
     * Creates a new device named from the RGBW bulb string resource, tagged TCP Wi-Fi, with the
     * given product id and MAC.
     */
    constructor(
        productId: Int,
        mac: String
    ) : super(
        getApplicationString(R.string.zg_product_bulb_rgbw),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)


    /**
     * Computed on each read rather than stored.
     */
    override val deviceType: Int
        get() = 0x44
    override val icon: Any get() = R.drawable.ic_light_bulb

    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore

    /**
     * Passes 100 to parseBrightness, as the other colour bulbs do.
     */
    override val brightness: Int get() {
        return this.stateData.parseBrightness(100)
    }

    /**
     * A null "isPower" value counts as off.
     */
    override fun isOpen(): Boolean {
        return this.stateData.getAsBoolean("isPower") ?: false
    }

    /**
     * Parsed from stateData each time it is read.
     */
    override val currentLightColor: Int get() {
        return this.stateData.parseLightColor()
    }

}
