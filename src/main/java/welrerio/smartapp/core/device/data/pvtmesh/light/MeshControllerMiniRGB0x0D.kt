package welrerio.smartapp.core.device.data.pvtmesh.light

import app.data.AppPrefs
import app.data.AppUtils
import app.home.model2.GroupDetail
import com.welrerio.annotations.Device
import ui.common.binding.adapter.device.light.BindingAdapters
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

/**
 * Model for the mini RGB mesh controller, product id 13, which can be rewired as a plain dimmer.
 */
@Device(entityType = "PVT_M_D", productId = 13)
class MeshControllerMiniRGB0x0D : BaseDevice, ILightProduct,
    IRGBCapability, IWiringTypeCapability, IFunctionCapability, RGBCapacityExpansion {

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(productId: Int, mac: String) : super(
        AppUtils.getApplicationString(R.string.zg_product_controller_mini_rgb),
        productId, EntityTypeEnum.PVT_MESH_DEVICE.value, mac
    )

    override fun getDeviceType(): Int {
        return 0x0d
    }

    override fun getCategory(): CategoryTypeEnum {
        return CategoryTypeEnum.LED_CONTROLLER
    }

    /**
     * A missing brightness defaults to 100.
     */
    override val brightness: Int
        get() = BindingAdapters.getIntOrDefault(stateData, 100)

    override fun isOpen(): Boolean {
        return AppUtils.getAsBoolean(stateData, "isPower") ?: false
    }

    override fun getCurrentLightColor(): Int {
        return BindingAdapters.getLightColor(stateData)
    }

    override fun getIcon(): Any {
        return R.drawable.ic_ledstrip_controller
    }

    override val sortType: SortingType
        get() {
            // The reported state wins; the stored custom attribute is the fallback
            var rgbSort = AppUtils.getAsInt(stateData, "sortType")
            if (rgbSort == null) {
                rgbSort = AppUtils.getAsInt(customAttr, "rgb_sort")
            }
            // Dimmer wiring has no channel order, so its label is empty.
            return when (wiringType) {
                WiringType.WiringTypeDIM -> SortingType(4, "")
                else -> {
                    // Sort 4 gives "RGB", 6 gives "BRG", and null or any other value gives "GRB"
                    // (id 5); for example 3 shows as GRB.
                    if (rgbSort == null || rgbSort != 4) {
                        if (rgbSort == null || rgbSort != 6) SortingType(5, "GRB")
                        else SortingType(6, "BRG")
                    } else SortingType(4, "RGB")
                }
            }
        }

    override val wiringType: WiringType
        get() {
            var wiringType = AppUtils.getAsInt(stateData, "wiringType")
            if (wiringType == null) {
                wiringType = AppUtils.getAsInt(customAttr, "wiring_type")
            }
            // With no reported or stored wiring, id 1 is passed to the mapper as the default.
            if (wiringType == null) {
                wiringType = 1
            }
            // Unlike the CCT controller, this returns the mapper's result without a fallback.
            return WiringType.map(entityType, wiringType)
        }

    /**
     * Empty here; the sort choices are listed per wiring type in getSupportWiringType instead.
     */
    override fun getSupportSortType(): List<SortingType> {
        return emptyList()
    }

    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        val rgb = WiringType.WiringTypeRGB
        val dim = WiringType.WiringTypeDIM
        return listOf(
            Pair(rgb, listOf(SortingType(4, "RGB"), SortingType(6, "BRG"), SortingType(5, "GRB"))),
            Pair(dim, listOf(SortingType(4, "---"))),
        )
    }

    override fun getCapabilitys(): List<String> {
        // Copied into a new list so the removals below leave the base list untouched.
        val capabilitys = ArrayList(super<BaseDevice>.getCapabilitys())
        // Dimmer wiring drops the RGB and function capabilities and adds "Dimming".
        if (wiringType == WiringType.WiringTypeDIM) {
            capabilitys.remove("RGB")
            capabilitys.remove("InternalFunction")
            capabilitys.remove("CustomFunction")
            capabilitys.add("Dimming")
        }

        // The imitated CCT expansion is only offered once enabled for this device
        if (!AppPrefs.getBoolean(id + "RGB_IMITATE_CCT", false)) {
            capabilitys.remove("Expansion_RGB_Imitate_CCT")
        }
        return capabilitys
    }

    override fun getTintIcon(): Any? {
        return R.drawable.ic_controller_fore
    }

}
