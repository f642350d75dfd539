/*
 * Models a mini RGB mesh LED controller (product 13, device type 0x0d) that can be wired for RGB
 * or as a dimmer. The wiring type is read from live state, then from a custom attribute, and
 * otherwise defaults to 1. It decides the color order that getSortType reports and which
 * capabilities are listed. A per-device preference further trims the list by gating the imitated
 * CCT expansion, so the list changes whenever the wiring or that preference changes.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

import app.data.AppPrefs
import app.data.AppUtils
import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import app.core.light.state.util.ext.parseBrightness
import app.core.light.state.util.ext.parseLightColor
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.capability.light.IFunctionCapability
import welrerio.smartapp.core.device.data.capability.light.IRGBCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.capability.light.RGBCapacityExpansion
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 13)
class MeshControllerMiniRGB0x0D : BaseDevice, ILightProduct,
    IRGBCapability, IWiringTypeCapability, IFunctionCapability, RGBCapacityExpansion {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_controller_mini_rgb),
        productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val deviceType: Int get() {
        return 0x0d
    }

    override val category: CategoryTypeEnum get() {
        return CategoryTypeEnum.LED_CONTROLLER
    }

    override val brightness: Int
        get() = stateData.parseBrightness(100)

    override fun isOpen(): Boolean {
        return AppUtils.getAsBoolean(stateData, "isPower") ?: false
    }

    override val currentLightColor: Int get() {
        return stateData.parseLightColor()
    }

    override val icon: Any get() {
        return R.drawable.ic_ledstrip_controller
    }

    /**
     * Under DIM wiring the order is code 4 with an empty label; otherwise 4 gives RGB, 6 gives
     * BRG, and anything else, including no value, gives GRB with code 5, e.g. rgbSort 2 yields
     * SortingType(5, "GRB").
     */
    override fun getSortType(): SortingType {
            // The reported state wins; the stored custom attribute is the fallback
            var rgbSort = AppUtils.getAsInt(stateData, "sortType")
            if (rgbSort == null) {
                rgbSort = AppUtils.getAsInt(customAttr, "rgb_sort")
            }
            return when (getWiringType()) {
                WiringType.WiringTypeDIM -> SortingType(4, "")
                else -> {
                    if (rgbSort == null || rgbSort != 4) {
                        if (rgbSort == null || rgbSort != 6) SortingType(5, "GRB")
                        else SortingType(6, "BRG")
                    } else SortingType(4, "RGB")
                }
            }
        }

    /**
     * A value missing from both state and custom attributes is treated as 1 before mapping, and
     * the mapped result is returned as is.
     */
    override fun getWiringType(): WiringType {
            var wiringType = AppUtils.getAsInt(stateData, "wiringType")
            if (wiringType == null) {
                wiringType = AppUtils.getAsInt(customAttr, "wiring_type")
            }
            if (wiringType == null) {
                wiringType = 1
            }
            return WiringType.map(entityType, wiringType)
        }

    override fun getSupportSortType(): List<SortingType> {
        return emptyList()
    }

    /**
     * RGB wiring offers three orders whose codes and labels match getSortType's non-dimming
     * results; DIM wiring offers a single code-4 entry.
     */
    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        val rgb = WiringType.WiringTypeRGB
        val dim = WiringType.WiringTypeDIM
        return listOf(
            Pair(rgb, listOf(SortingType(4, "RGB"), SortingType(6, "BRG"), SortingType(5, "GRB"))),
            Pair(dim, listOf(SortingType(4, "---"))),
        )
    }

    /**
     * Works on a copy of BaseDevice's list; dimmer wiring drops RGB and both function capabilities
     * and adds Dimming.
     */
    override val capabilitys: List<String> get() {
        val capabilitys = ArrayList(super<BaseDevice>.capabilitys)
        if (getWiringType() == WiringType.WiringTypeDIM) {
            capabilitys.remove("RGB")
            capabilitys.remove("InternalFunction")
            capabilitys.remove("CustomFunction")
            capabilitys.add("Dimming")
        }

        // The imitated CCT expansion is only offered once enabled for this device
        if (!AppPrefs.getBoolean("${id}RGB_IMITATE_CCT", false)) {
            capabilitys.remove("Expansion_RGB_Imitate_CCT")
        }
        return capabilitys
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_controller_fore
    }

}
