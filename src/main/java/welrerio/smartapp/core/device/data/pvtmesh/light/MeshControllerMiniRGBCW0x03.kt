/*
 * Models a mesh mini controller whose channel wiring and color order are worked out again on every
 * access instead of being stored. getWiringType and getSortType each read stateData first and fall
 * back to customAttr. capabilitys and getSortType both branch on the getWiringType result.
 * getSupportWiringType offers each wiring with the order codes that getSortType decodes. Since
 * nothing is cached, a change to either map shows on the next call. The class is open so the
 * product 53 variant can reuse it unchanged.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import com.welrerio.annotations.Device

import app.data.AppUtils

import app.home.model2.GroupDetail

import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor

import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTAllCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 3)
open class MeshControllerMiniRGBCW0x03 : BaseDevice, ILightProduct, IRGBCCTAllCapability,
    IFunctionCapability, IWiringTypeCapability {
    override val deviceType: Int = 3
    override val category: CategoryTypeEnum = CategoryTypeEnum.LED_CONTROLLER

    /**
     * Builds a device without SDK data, naming it from a localized string resource and tagging it
     * with the mesh entity type value and the given MAC.
     */
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_mini_controller_rgbcw), productId,
        EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val brightness: Int get() {
        return stateData.parseBrightness(100)
    }

    /**
     * Copies the inherited list and swaps the combined "RGB_CCT_ALL" tag for one that fits the
     * wiring; for example, CCT wiring gives the inherited tags minus "RGB_CCT_ALL" plus "CCT".
     * WiringTypeRGBCW and any unmatched wiring return the copy as inherited. If the tag is absent,
     * remove does nothing and the new tag is still added. Each branch test calls getWiringType
     * again, which re-reads both maps.
     */
    override val capabilitys: MutableList<String> get() {
        val temp = super.capabilitys.toMutableList()
        if (this.getWiringType() == WiringType.WiringTypeDIM) {
            temp.remove("RGB_CCT_ALL")
            temp.add("Dimming")
        } else if (this.getWiringType() == WiringType.WiringTypeRGB) {
            temp.remove("RGB_CCT_ALL")
            temp.add("RGB")
        } else if (this.getWiringType() == WiringType.WiringTypeRGBW) {
            temp.remove("RGB_CCT_ALL")
            temp.add("RGBW_ALL")
        } else if (this.getWiringType() == WiringType.WiringTypeRGBWOr) {
            temp.remove("RGB_CCT_ALL")
            temp.add("RGBW_Only")
        } else if (this.getWiringType() == WiringType.WiringTypeRGBCWOr) {
            temp.remove("RGB_CCT_ALL")
            temp.add("RGB_CCT_ONLY")
        } else if (this.getWiringType() == WiringType.WiringTypeCCT) {
            temp.remove("RGB_CCT_ALL")
            temp.add("CCT")
        }
        return temp
    }

    override val currentLightColor: Int get() {
        return stateData.parseLightColor()
    }

    override val icon: Any get() {
        return R.drawable.ic_ledstrip_controller
    }

    /**
     * The order code comes from stateData "sortType" and only from customAttr "rgb_sort" when that
     * is missing, so a reported state wins over a stored attribute.
     */
    override fun getSortType(): SortingType {
        var sort: Int? = null
        // 原始数据
        val temp = AppUtils.getAsInt(this.stateData, "sortType")
        if (temp != null) {
            sort = temp
        } else {
            val dev = AppUtils.getAsInt(this.customAttr, "rgb_sort")
            if (dev != null) sort = dev
        }
        // Each wiring accepts only its own codes and maps any other value, null included, to a
        // default; for example, with RGB wiring code 6 gives (6, "BRG") while code 2 falls through
        // to (4, "RGB").
        return when (this.getWiringType()) {
            WiringType.WiringTypeDIM -> {
                // Dimming has one channel, so the stored code is ignored and the result is always
                // (4, "---W").
                SortingType(4, "---W")
            }
            WiringType.WiringTypeRGBW, WiringType.WiringTypeRGBWOr -> {
                if (sort == null || sort != 5) {
                    if (sort == null || sort != 6) {
                        SortingType(4, "RGBW")
                    } else {
                        SortingType(6, "BRGW")
                    }
                } else {
                    SortingType(5, "GRBW")
                }
            }
            WiringType.WiringTypeRGB -> {
                if (sort == null || sort != 5) {
                    if (sort == null || sort != 6) {
                        SortingType(4, "RGB")
                    } else {
                        SortingType(6, "BRG")
                    }
                } else {
                    SortingType(5, "GRB")
                }
            }
            WiringType.WiringTypeRGBCW, WiringType.WiringTypeRGBCWOr -> {
                // Tests codes 2 through 6 in turn; only these get their own order, and every other
                // value, including 1 and null, ends at (1, "RGBCW"). Example: code 4 passes the
                // tests for 2 and 3, fails the one for 4 and returns (4, "RGBWC").
                when {
                    sort == null || sort != 2 -> when {
                        sort == null || sort != 3 -> when {
                            sort == null || sort != 4 -> when {
                                sort == null || sort != 5 -> when {
                                    sort == null || sort != 6 -> {
                                        SortingType(1, "RGBCW")
                                    }
                                    else -> {
                                        SortingType(6, "BRGWC")
                                    }
                                }
                                else -> {
                                    SortingType(5, "GRBWC")
                                }
                            }
                            else -> {
                                SortingType(4, "RGBWC")
                            }
                        }
                        else -> {
                            SortingType(3, "BRGCW")
                        }
                    }
                    else -> {
                        SortingType(2, "GRBCW")
                    }
                }
            }
            WiringType.WiringTypeCCT -> {
                // Here code 1 maps to "---CW" and anything else to (4, "---WC"), matching the
                // CCT pairs listed by getSupportWiringType, so a code picked from that list
                // reads back as the same label.
                if (sort == null || sort != 1) {
                    SortingType(4, "---WC")
                } else {
                    SortingType(1, "---CW")
                }
            }
            else -> SortingType(4, "RGB")
        }
    }

    /**
     * Gives no flat list; the selectable orders are grouped per wiring by getSupportWiringType.
     */
    override fun getSupportSortType(): List<SortingType> {
        return emptyList()
    }

    /**
     * Pairs each selectable wiring with its order codes, using the same numbers getSortType
     * decodes. The plain and "Or" variants of RGBW and of RGBCW share one list each. The result
     * runs RGB, CCT, RGBW, RGBWOr, RGBCWOr, RGBCW, DIM.
     */
    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        val rgbPair = Pair(
            WiringType.WiringTypeRGB,
            listOf(SortingType(4, "RGB-"), SortingType(5, "GRB-"), SortingType(6, "BRG-"))
        )
        val rgbwsort = listOf(SortingType(4, "RGBW"), SortingType(5, "GRBW"), SortingType(6, "BRGW"))
        val rgbcwsort = listOf(
            SortingType(1, "RGBCW"),
            SortingType(2, "GRBCW"),
            SortingType(3, "BRGCW"),
            SortingType(4, "RGBWC"),
            SortingType(5, "GRBWC"),
            SortingType(6, "BRGWC")
        )
        return listOf(
            rgbPair,
            Pair(WiringType.WiringTypeCCT, listOf(SortingType(4, "---WC"), SortingType(1, "---CW"))),
            Pair(WiringType.WiringTypeRGBW, rgbwsort),
            Pair(WiringType.WiringTypeRGBWOr, rgbwsort),
            Pair(WiringType.WiringTypeRGBCWOr, rgbcwsort),
            Pair(WiringType.WiringTypeRGBCW, rgbcwsort),
            Pair(WiringType.WiringTypeDIM, listOf(SortingType(4, "---W")))
        )
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_controller_fore
    }

    /**
     * Reads "wiringType" from stateData, else "wiring_type" from customAttr. When neither yields
     * an int, code 2 is passed, so WiringType.map always gets a number; the mapping also depends
     * on entityType.
     */
    override fun getWiringType(): WiringType {
        var sort: Int? = null
        // 原始数据
        val temp = AppUtils.getAsInt(this.stateData, "wiringType")
        if (temp != null) {
            sort = temp
        } else {
            val dev = AppUtils.getAsInt(this.customAttr, "wiring_type")
            if (dev != null) {
                sort = dev
            }
        }
        return WiringType.map(entityType, sort ?: 2)
    }

    /**
     * When getAsBoolean yields null for "isPower", the device is reported as off.
     */
    override fun isOpen(): Boolean {
        return AppUtils.getAsBoolean(this.stateData, "isPower") ?: false
    }

    /**
     * Builds from an SDK GroupDetail instead of a product id and MAC; the accessors above behave
     * the same afterwards because they read only inherited maps.
     */
    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

}
