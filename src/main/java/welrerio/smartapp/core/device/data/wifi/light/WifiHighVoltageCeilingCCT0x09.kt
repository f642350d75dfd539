/*
 * Models a high-voltage Wi-Fi ceiling light with colour-temperature control, fixed to product id 9
 * and the general lamp category. Power, brightness and colour are read fresh from BaseDevice's
 * stateData on each access rather than cached, and the constructors hand BaseDevice either raw
 * identifiers or an existing LocalWifiDevice or GroupDetail.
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
import welrerio.smartapp.core.device.data.capability.light.ICCTCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(productId = 9, entityType = "TCP_WF")
class WifiHighVoltageCeilingCCT0x09 : BaseDevice, ILightProduct, ICCTCapability {
    
    override val deviceType: Int = 9
    
    override val category: CategoryTypeEnum = CategoryTypeEnum.LAMP
    
    override val tintIcon: Any? get() = null

    /**
     * A null from getAsBoolean, such as for an absent isPower key, counts as off.
     */
    override fun isOpen(): Boolean = stateData.getAsBoolean("isPower") ?: false

    override val brightness: Int
        get() = stateData.parseBrightness(100)

    override val currentLightColor: Int
        get() = stateData.parseLightColor()

    override val icon: Any get() = R.drawable.ic_ceiling_light


    /**
     * Supplies the localized ceiling-light string and the TCP Wi-Fi entity type, so callers give
     * only the id and MAC.
     */
    constructor(
        productId: Int,
        mac: String
    ) : super(getApplicationString(R.string.zg_product_voltage_ceiling_light), productId, EntityTypeEnum.TCP_WIFI.value, mac)
    
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
    constructor(sdkDevice: GroupDetail) : super(sdkDevice)


}
