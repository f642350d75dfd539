/*
 * Models a mesh mini RGBW controller whose wiring and color order are decoded on every access from
 * stateData, falling back to customAttr. getWiringType drives capabilitys, which replaces
 * "RGBW_Only" with a tag for DIM, RGB or RGBW wiring. It also drives getSortType, which turns the
 * stored order code into a labeled SortingType. getSupportWiringType lists four wirings with the
 * order codes that getSortType decodes. The class is open so the product 52 variant reuses it.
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
import welrerio.smartapp.core.device.data.capability.light.IRGBWOnlyCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 2)
open class MeshControllerMiniRGBW0x02 : BaseDevice, ILightProduct, IRGBWOnlyCapability,
    IFunctionCapability, IWiringTypeCapability {
    override val deviceType: Int = 2
    override val category: CategoryTypeEnum = CategoryTypeEnum.BULB

    /**
     * Builds a device without SDK data, named from a string resource and tagged with the mesh
     * entity type value and the MAC.
     */
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_controller_rgbw), productId,
        EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val brightness: Int get() {
        return stateData.parseBrightness(100)
    }

    /**
     * Only DIM, RGB and RGBW wirings change the inherited list; RGBWOr and any other wiring keep
     * "RGBW_Only". Example: RGB wiring removes "RGBW_Only" and appends "RGB". Each test calls
     * getWiringType again.
     */
    override val capabilitys: MutableList<String> get() {
        val temp = super.capabilitys.toMutableList()
        if (this.getWiringType() == WiringType.WiringTypeDIM) {
            temp.remove("RGBW_Only")
            temp.add("Dimming")
        } else if (this.getWiringType() == WiringType.WiringTypeRGB) {
            temp.remove("RGBW_Only")
            temp.add("RGB")
        } else if (this.getWiringType() == WiringType.WiringTypeRGBW) {
            temp.remove("RGBW_Only")
            temp.add("RGBW_ALL")
        }
        return temp
    }

    override val currentLightColor: Int get() {
        return stateData.parseLightColor()
    }

    override val icon: Any get() {
        return R.drawable.ic_ledstrip_controller
    }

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
        // Codes 5 and 6 select GRB- and BRG-first orders for RGB and RGBW wirings, and any other
        // code, null included, falls to code 4. Example: RGBWOr with code 5 returns (5, "GRBW").
        // Wirings not handled here return (4, "RGB").
        return when (this.getWiringType()) {
            WiringType.WiringTypeDIM -> {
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
            else -> SortingType(4, "RGB")
        }
    }

    /**
     * Gives no flat list; the orders are grouped per wiring by getSupportWiringType.
     */
    override fun getSupportSortType(): List<SortingType> {
        return emptyList()
    }

    /**
     * Offers RGB, RGBW, RGBWOr and DIM in that order, with RGBW and RGBWOr sharing one list of
     * codes 4, 5 and 6.
     */
    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        val rgbPair = Pair(
            WiringType.WiringTypeRGB,
            listOf(SortingType(4, "RGB-"), SortingType(5, "GRB-"), SortingType(6, "BRG-"))
        )
        val rgbwsort = listOf(SortingType(4, "RGBW"), SortingType(5, "GRBW"), SortingType(6, "BRGW"))
        return listOf(
            rgbPair,
            Pair(WiringType.WiringTypeRGBW, rgbwsort),
            Pair(WiringType.WiringTypeRGBWOr, rgbwsort),
            Pair(WiringType.WiringTypeDIM, listOf(SortingType(4, "---W")))
        )
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_controller_fore
    }

    /**
     * Falls back from stateData "wiringType" to customAttr "wiring_type" and then to code 2 before
     * WiringType.map applies entityType.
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
     * When getAsBoolean yields null for "isPower", the device counts as off.
     */
    override fun isOpen(): Boolean {
        return AppUtils.getAsBoolean(this.stateData, "isPower") ?: false
    }

    /**
     * Builds from an SDK GroupDetail; the accessors work from the inherited maps either way.
     */
    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

}
