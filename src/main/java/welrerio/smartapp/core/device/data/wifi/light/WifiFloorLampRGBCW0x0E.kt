/*
 * Models one Wi-Fi floor lamp with RGB and colour-temperature control, fixed to product id 14 and
 * the floor-lamp category. Power, brightness and colour are not stored here; each getter derives
 * them on every read from the stateData that BaseDevice holds. Its three constructors feed
 * BaseDevice from a product id and MAC, a LocalWifiDevice or a GroupDetail.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device

import app.server.common.getAsBoolean
import app.data.AppUtils.getApplicationString
import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor
import app.home.model2.GroupDetail

import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTOnlyCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(productId = 14, entityType = "TCP_WF")
class WifiFloorLampRGBCW0x0E : BaseDevice, ILightProduct, IRGBCCTOnlyCapability, IFunctionCapability {
    override val deviceType: Int = 14
    override val category: CategoryTypeEnum = CategoryTypeEnum.FLOOR_LAMP
    /**
     * Reports off whenever getAsBoolean yields null, so a missing isPower key reads the same as
     * false.
     */
    override fun isOpen(): Boolean = stateData.getAsBoolean("isPower") ?: false

    override val tintIcon: Any? get() = null

    /**
     * Parsed again on each access, so it always reflects the latest stateData; parseBrightness
     * receives 100.
     */
    override val brightness: Int
        get() = stateData.parseBrightness(100)

    override val currentLightColor: Int
        get() = stateData.parseLightColor()

    override val icon: Any get() = R.drawable.ic_downlight

    /**
     * Creates the device from an id and MAC alone, passing BaseDevice the localized floor-lamp
     * string and the TCP Wi-Fi entity type.
     */
    constructor(
        productId: Int,
        mac: String
    ) : super(getApplicationString(R.string.zg_product_floor_lamp), productId, EntityTypeEnum.TCP_WIFI.value, mac)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
}
