/*
 * Models a Wi-Fi symphony LED controller whose state is read from stateData on each access: power
 * from "isPower", the active mode from a single "modeType" code, and effect brightness, speed,
 * mode value, light count and warm-white presence from their own keys. Overall brightness is only
 * full or zero, and the capability list gains a warm-white entry when the device reports one. The
 * class is open so the 0xA3 variant can reuse everything but the device type.
 */
package welrerio.smartapp.core.device.data.wifi.light

import android.graphics.Color
import com.welrerio.annotations.Device
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.home.model2.GroupDetail
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.capability.light.ISymphonyCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smartapp.core.device.data.productInterface.ISymphonyProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "TCP_WF", productId = 0xa2)
open class WifiControllerNewSymphony0xA2 : BaseDevice, ILightProduct, ISymphonyProduct,
    ISymphonyCapability {
    /**
     * Kept as a stored value; the 0xA3 subclass overrides it with a getter.
     */
    override val deviceType: Int = 0xa2

    override val category: CategoryTypeEnum = CategoryTypeEnum.LED_CONTROLLER

    override fun isOpen(): Boolean = (stateData.getAsBoolean("isPower") ?: false)
    override val brightness: Int get() = if (isOpen()) 100 else 0

    /**
     * Copies the base list with toMutableList before appending, so the base list is left unchanged
     * and each read builds a new list.
     */
    override val capabilitys: List<String>
        get() = super.capabilitys.toMutableList().also {
            if (hasWarmWhite()) {
                it.add("ColorWarm")
            }
        }

    /**
     * A missing "warmWhite" key reads as 0, which gives false.
     */
    override fun hasWarmWhite(): Boolean =
        (stateData.getAsInt("warmWhite") ?: 0) != 0
    override val icon: Any get() = R.drawable.ic_ledstrip_controller
    override val tintIcon: Any? get() = R.drawable.ic_controller_fore
    /**
     * Each mode flag compares the same "modeType" value against a different code, so at most one
     * of them is true, and a missing key makes them all false.
     */
    override val isMusicMode: Boolean get() = (stateData.getAsInt("modeType") == 0x62)
    override val isSettleMode: Boolean get() = (stateData.getAsInt("modeType") == 0x61)
    override val isSceneMode: Boolean get() = (stateData.getAsInt("modeType") == 0x24)
    override val isCustomMode: Boolean get() = (stateData.getAsInt("modeType") == 0x60)
    override val isFunctionMode: Boolean get() = (stateData.getAsInt("modeType") == 0x25)
    override val functionLight: Int get() = stateData.getAsInt("brightness") ?: 0
    override val functionSpeed: Int get() = stateData.getAsInt("speed") ?: 0
    /**
     * Falls back to 0xff when "modeValue" is absent, while the other effect values fall back to 0.
     */
    override val functionMode: Int get() = stateData.getAsInt("modeValue") ?: 0xff
    override val lightCount: Int get() = stateData.getAsInt("lightCount") ?: 0
    override val currentLightColor: Int get() = Color.WHITE

    constructor(productId: Int, mac: String) : super(
        getApplicationString(R.string.zg_product_symphony_controller),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
}
