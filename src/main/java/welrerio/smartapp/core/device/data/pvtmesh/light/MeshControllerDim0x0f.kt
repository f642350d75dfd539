/*
 * Models a single-channel dimming mesh controller (product 15, device type 0x0f) whose only live
 * values are power and brightness from state data. Its category, preview color and icons are
 * constant. The class is open, so MeshControllerDim0x2d and MeshControllerDim0x31 reuse it
 * unchanged.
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
import welrerio.smartapp.core.device.data.capability.light.IDimmingCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 15)
open class MeshControllerDim0x0f : BaseDevice, ILightProduct, IDimmingCapability {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    /**
     * Names the device with the localized dimming-controller string and passes the PVT_MESH_DEVICE
     * entity type value.
     */
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_controller_dimming),
        productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val deviceType: Int get() {
        return 0x0f
    }

    override val category: CategoryTypeEnum get() {
        return CategoryTypeEnum.LED_CONTROLLER
    }

    /**
     * Brightness goes through parseBrightness with 0, and power reads as off when isPower yields
     * null.
     */
    override val brightness: Int
        get() = stateData.parseBrightness(0)

    override fun isOpen(): Boolean {
        return AppUtils.getAsBoolean(stateData, "isPower") ?: false
    }

    override val currentLightColor: Int get() {
        // The preview color is taken from CCTPreviewColor.parser(0) and never reads state.
        return CCTPreviewColor.parser(0)
    }

    override val icon: Any get() {
        return R.drawable.ic_ledstrip_controller
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_controller_fore
    }
}
