/*
 * Models a CCT mesh LED controller (product 16, device type 0x10) that can be wired for color
 * temperature or as a plain dimmer. The wiring type comes from live state, with a stored custom
 * attribute as fallback. It decides both the color order that getSortType reports and whether the
 * capability list offers CCT or Dimming. The class is open, and MeshControllerCCT0x32 and
 * MeshControllerCCT0x57 reuse all of it.
 */
package welrerio.smartapp.core.device.data.pvtmesh.light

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
import welrerio.smartapp.core.device.data.capability.light.ICCTCapability
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

@Device(entityType = "PVT_M_D", productId = 16)
open class MeshControllerCCT0x10 : BaseDevice, ILightProduct,
    ICCTCapability, IWiringTypeCapability {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_controller_cct),
        productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override val deviceType: Int get() {
        return 0x10
    }

    override val category: CategoryTypeEnum get() {
        return CategoryTypeEnum.BULB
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
     * Only CCT wiring distinguishes orders: a value of 1 gives CW, and any other value or none
     * gives WC, e.g. rgbSort 0 maps to SortingType(4, "WC"). Every other wiring yields code 4 with
     * "--".
     */
    override fun getSortType(): SortingType {
            // The reported state wins; the stored custom attribute is the fallback
            var rgbSort = AppUtils.getAsInt(stateData, "sortType")
            if (rgbSort == null) {
                rgbSort = AppUtils.getAsInt(customAttr, "rgb_sort")
            }
            if (getWiringType() == WiringType.WiringTypeCCT) {
                return if (rgbSort == null || rgbSort != 1) SortingType(4, "WC")
                else SortingType(1, "CW")
            }
            return SortingType(4, "--")
        }

    /**
     * Reads live state first, then the custom attribute; when neither has a value, or
     * WiringType.map returns null for this entity type, CCT is assumed.
     */
    override fun getWiringType(): WiringType {
            var wiringType = AppUtils.getAsInt(stateData, "wiringType")
            if (wiringType == null) {
                wiringType = AppUtils.getAsInt(customAttr, "wiring_type")
            }
            if (wiringType != null) {
                val value = WiringType.map(entityType, wiringType)
                if (value != null) {
                    return value
                }
            }
            return WiringType.WiringTypeCCT
        }

    override fun getSupportSortType(): List<SortingType> {
        return emptyList()
    }

    /**
     * Lists each selectable wiring with the color orders it allows; the codes and labels match
     * those getSortType can return.
     */
    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        val cct = WiringType.WiringTypeCCT
        val dim = WiringType.WiringTypeDIM
        return listOf(
            Pair(cct, listOf(SortingType(4, "WC"), SortingType(1, "CW"))),
            Pair(dim, listOf(SortingType(4, "--"))),
        )
    }

    /**
     * Starts from a copy of BaseDevice's list so only the copy is changed, then swaps CCT for
     * Dimming when wired as a dimmer; remove does nothing if CCT is absent.
     */
    override val capabilitys: List<String> get() {
        val capabilitys = ArrayList(super<BaseDevice>.capabilitys)
        if (getWiringType() == WiringType.WiringTypeDIM) {
            capabilitys.remove("CCT")
            capabilitys.add("Dimming")
        }
        return capabilitys
    }

    override val tintIcon: Any? get() {
        return R.drawable.ic_controller_fore
    }

}
