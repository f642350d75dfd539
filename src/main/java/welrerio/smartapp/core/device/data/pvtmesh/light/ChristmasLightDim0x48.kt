/*
 * Models a mesh dimmable light string registered under entity type PVT_M_D and product 72, which
 * matches the 0x48 device type it reports. Power and brightness are read from the device's state
 * data on each access, while the preview color and icons are fixed. It can be built from a group
 * detail, from a local Wi-Fi device, or from a product id and MAC with a localized default name.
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
import welrerio.smartapp.core.device.data.capability.light.ChristmasDimFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IDimmingCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 72)
class ChristmasLightDim0x48 : BaseDevice, ILightProduct,
    IDimmingCapability, ChristmasDimFunctionCapability {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.str_light_string),
        productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val deviceType: Int get() {
        return 0x48
    }

    override val category: CategoryTypeEnum get() {
        return CategoryTypeEnum.LED_CONTROLLER
    }

    /**
     * Passes 0 to parseBrightness, where the CCT and RGB controllers pass 100.
     */
    override val brightness: Int
        get() = stateData.parseBrightness(0)

    override fun isOpen(): Boolean {
        // When getAsBoolean yields null, the light reports off.
        return AppUtils.getAsBoolean(stateData, "isPower") ?: false
    }

    override val currentLightColor: Int get() {
        // Ignores state data, so the preview color never changes with the light's settings.
        return CCTPreviewColor.parser(0)
    }

    override val icon: Any get() {
        return R.drawable.ic_light_string_with_control
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_light_string_with_control_fore
    }

}
