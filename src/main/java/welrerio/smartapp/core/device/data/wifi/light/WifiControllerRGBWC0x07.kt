/*
 * Models a Wi-Fi RGB plus CCT LED controller with configurable wiring and color order. State reads
 * go through stateData, and the wiring and sort codes fall back to customAttr and then to
 * defaults. The resolved wiring type switches the capability list between full RGB_CCT control and
 * the RGB_CCT_ONLY variant. Every instance shares a companion list of fifteen color orders; it is
 * offered for both wiring types and used to resolve the sort code.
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
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTAllCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import kotlin.Pair

@Device(entityType = "TCP_WF", productId = 0x07)
class WifiControllerRGBWC0x07 : BaseDevice, ILightProduct, IFunctionCapability, IRGBCCTAllCapability,
    IWiringTypeCapability {
    override val category = CategoryTypeEnum.LED_CONTROLLER

    override fun isOpen(): Boolean = (stateData.getAsBoolean("isPower") ?: false)

    override val brightness: Int get() = stateData.parseBrightness(100)

    /**
     * Reads the color through getRGBW, the same helper the RGBW controller uses.
     */
    override val currentLightColor: Int get() = stateData.getRGBW()

    override val icon: Any get() = R.drawable.ic_ledstrip_controller
    override val tintIcon: Any? get() = R.drawable.ic_controller_fore
    // Edits the list returned by the base class in place
    override val capabilitys: List<String>
        get() = (super.capabilitys as MutableList<String>)
            .also {
                // For RGBCWOr wiring, "RGB_CCT_ALL" is removed and "RGB_CCT_ONLY" appended; other
                // wiring types leave the list as the base class returned it.
                if (getWiringType() == WiringType.WiringTypeRGBCWOr) {
                    it.remove("RGB_CCT_ALL")
                    it.add("RGB_CCT_ONLY")
                }
            }
    /**
     * Both wiring types share the full companion list of fifteen orders.
     */
    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> = listOf(
            WiringType.WiringTypeRGBCW to sortTypes,
            WiringType.WiringTypeRGBCWOr to sortTypes
        )

    override fun getSupportSortType(): List<SortingType> = emptyList()

    /**
     * Falls back to the first entry when the code matches no entry: for example, a stored
     * "rgb_sort" of 0 or 16 falls outside the 1..15 in sortTypes.
     */
    override fun getSortType(): SortingType {
            // A live "sortType" wins over the stored "rgb_sort". For example, a stateData sortType
            // of 5 with an rgb_sort of 3 resolves to GRBWC.
            val code = stateData.getAsInt("sortType")
                ?: customAttr.getAsInt("rgb_sort") ?: 1
            // Matches on sortValue rather than on list position, so code 0xa finds CRGBW at index
            // 9.
            return sortTypes.firstOrNull { it.sortValue == code } ?: sortTypes.first()
        }

    /**
     * Uses the same fallback order as getSortType and ends at the TCP_WIFI code for RGBCW wiring
     * from map2Code. WiringType.map then turns the code back into a type.
     */
    override fun getWiringType(): WiringType {
            val code = stateData.getAsInt("wiringType")
                ?: customAttr.getAsInt("wiring_type")
                ?: WiringType.map2Code(EntityTypeEnum.TCP_WIFI.value, WiringType.WiringTypeRGBCW)
            return WiringType.map(EntityTypeEnum.TCP_WIFI.value, code)
        }

    constructor(productId: Int, mac: String) : super(
        getApplicationString(R.string.zg_product_mini_controller_rgbcw),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    override val deviceType: Int get() = 0x07

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    /**
     * The first entry, RGBCW with value 1, is both the default code and the fallback for unmatched
     * codes.
     */
    companion object {
        val sortTypes = listOf(
            SortingType(1, "RGBCW"),
            SortingType(2, "GRBCW"),
            SortingType(3, "BRGCW"),
            SortingType(4, "RGBWC"),
            SortingType(5, "GRBWC"),
            SortingType(6, "BRGWC"),
            SortingType(7, "WRGBC"),
            SortingType(8, "WGRBC"),
            SortingType(9, "WBRGC"),
            SortingType(0xa, "CRGBW"),
            SortingType(0xb, "CGRBW"),
            SortingType(0xc, "CBRGW"),
            SortingType(0xd, "WCRGB"),
            SortingType(0xe, "WCGRB"),
            SortingType(0xf, "WCBRG")
        )
    }
}
