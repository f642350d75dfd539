/*
 * Models a Wi-Fi RGBW LED controller whose color order and wiring type can be configured. Live
 * stateData values take precedence over the stored customAttr settings. The resolved wiring type
 * decides whether the capability list offers full RGBW control or the RGBW-only variant. Both
 * wiring types offer the same three color orders, and getSortType maps a code back to one of them.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.home.model2.GroupDetail
import app.core.light.state.util.ext.getRGBW
import app.core.light.state.util.ext.parseBrightness
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBWAllCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import kotlin.Pair

@Device(entityType = "TCP_WF", productId = 0x06)
class WifiControllerRGBW0x06 : BaseDevice, ILightProduct, IFunctionCapability, IRGBWAllCapability,
    IWiringTypeCapability {
    override val category = CategoryTypeEnum.LED_CONTROLLER

    override fun isOpen(): Boolean = (stateData.getAsBoolean("isPower") ?: false)

    /**
     * Passes 100, where the dimming controller passes 0.
     */
    override val brightness: Int get() = stateData.parseBrightness(100)

    override val currentLightColor: Int get() = stateData.getRGBW()

    override val icon: Any get() = R.drawable.ic_ledstrip_controller

    override val tintIcon: Any? get() = R.drawable.ic_controller_fore

    override val capabilitys: List<String>
        get() = super.capabilitys.toMutableList()
            .also {
                // For RGBWOr wiring, "RGBW_ALL" is swapped for "RGBW_Only" in a copy of the base
                // list. The remove has no effect if the entry is absent, but the add still
                // happens.
                if (getWiringType() == WiringType.WiringTypeRGBWOr) {
                    it.remove("RGBW_ALL")
                    it.add("RGBW_Only")
                }
            }

    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
            // Both wiring types share one list of sort orders
            val sortTypes = listOf(
                SortingType(1, "RGBW"),
                SortingType(2, "GRBW"),
                SortingType(3, "BRGW")
            )
            return listOf(
                WiringType.WiringTypeRGBW to sortTypes,
                WiringType.WiringTypeRGBWOr to sortTypes
            )
        }

    /**
     * Returns no orders here; the orders this class lists are the ones paired with each wiring
     * type in getSupportWiringType.
     */
    override fun getSupportSortType(): List<SortingType> = emptyList()

    /**
     * Checks "sortType" in stateData first, then "rgb_sort" in customAttr, then falls back to 1.
     * For example, a stored rgb_sort of 3 with no live value gives BRGW, while any code other than
     * 2 or 3, such as 0 or 7, gives RGBW.
     */
    override fun getSortType(): SortingType =
            when (stateData.getAsInt("sortType") ?: customAttr.getAsInt("rgb_sort") ?: 1) {
                2 -> {
                    SortingType(2, "GRBW")
                }
                3 -> {
                    SortingType(3, "BRGW")
                }
                else -> {
                    SortingType(1, "RGBW")
                }
            }

    /**
     * Uses the same precedence as getSortType. When neither key is present, the RGBW wiring type
     * is turned into its TCP_WIFI code with map2Code and then mapped back through WiringType.map.
     */
    override fun getWiringType(): WiringType {
            val code = stateData.getAsInt("wiringType")
                ?: customAttr.getAsInt("wiring_type")
                ?: WiringType.map2Code(EntityTypeEnum.TCP_WIFI.value, WiringType.WiringTypeRGBW)
            return WiringType.map(EntityTypeEnum.TCP_WIFI.value, code)
        }

    constructor(productId: Int, mac: String) : super(
        getApplicationString(R.string.zg_product_controller_rgbw),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    override val deviceType: Int get() = 0x06

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
}
