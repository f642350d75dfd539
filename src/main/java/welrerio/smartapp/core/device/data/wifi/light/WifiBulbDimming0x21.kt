/*
 * Describes a Wi-Fi dimming bulb with product id 0x21 that reports power and brightness from
 * stateData, while its colour is a constant.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.home.model2.GroupDetail
import app.core.light.state.util.ext.parseBrightness
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CCTPreviewColor
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.IDimmingCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Wifi灯 [0x21]
 */
@Device(entityType = "TCP_WF", productId = 0x21)
class  WifiBulbDimming0x21: BaseDevice, ILightProduct, IDimmingCapability {
    /**
     * A plain stored value equal to the annotation's productId.
     */
    override val deviceType: Int = 0x21
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB

    /**
     * New-device path: the name comes from a string resource, the entity type is TCP Wi-Fi, and
     * the given product id and MAC are passed through.
     */
    constructor(productId: Int, mac: String) : super(
        getApplicationString(R.string.zg_product_bulb_dimming),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    override val icon: Any get() = R.drawable.ic_light_bulb

    override val tintIcon: Any? get() = R.drawable.ic_light_bulb_fore


    /**
     * The named defaultValue is 0 here, while the other devices in this package pass 100.
     */
    override val brightness: Int get() {
        return this.stateData.parseBrightness(defaultValue = 0)
    }

    /**
     * A null "isPower" result counts as off.
     */
    override fun isOpen(): Boolean {
        return this.stateData.getAsBoolean("isPower") ?: false
    }

    /**
     * Ignores stateData and always returns CCTPreviewColor.parser(0), so the preview colour never
     * changes with the device state.
     */
    override val currentLightColor: Int get() {
        return CCTPreviewColor.parser(0)
    }


}
