/*
 * Models a Wi-Fi single-color dimming LED controller. Power comes from the "isPower" flag and
 * brightness from parseBrightness over the same stateData, while the preview color and icons are
 * fixed. The three constructors let BaseDevice be built from a product id and MAC address, from a
 * GroupDetail, or from a LocalWifiDevice.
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

@Device(entityType = "TCP_WF", productId = 0x41)
class WifiControllerDimming0x41: BaseDevice, ILightProduct, IDimmingCapability {
    override val category = CategoryTypeEnum.LED_CONTROLLER

    /**
     * A missing "isPower" value counts as off.
     */
    override fun isOpen(): Boolean = (stateData.getAsBoolean("isPower") ?: false)
    override val brightness: Int get() = stateData.parseBrightness(0)
    /**
     * The argument is the constant 0, so the preview color does not follow stateData.
     */
    override val currentLightColor: Int get() = CCTPreviewColor.parser(0)
    override val icon: Any get() = R.drawable.ic_ledstrip_controller
    override val tintIcon: Any? get() = R.drawable.ic_controller_fore

    /**
     * Passes the localized product name and the TCP_WIFI entity type value along with the given id
     * and MAC.
     */
    constructor(productId: Int, mac: String) : super(
        getApplicationString(R.string.zg_product_controller_dimming),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    // The reported device type differs from the product id
    override val deviceType: Int get() = 33

}
