/*
 * Describes a Wi-Fi LED strip controller with product id 0x33, built from a product id and MAC, a
 * GroupDetail or a LocalWifiDevice, each passed to BaseDevice. Its getters read stateData, with
 * customAttr as the fallback for the colour order. Capabilities are filtered per device by an
 * AppPrefs flag keyed on id, and the colour orders it offers depend on version.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.data.AppPrefs
import app.data.AppUtils.getApplicationString
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.home.model2.GroupDetail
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
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smartapp.core.device.data.productInterface.ILightProduct
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Wifi灯带控制器 [0x33]
 */
@Device(entityType = "TCP_WF", productId = 0x33)
open class  WIFIControllerMiniRGB0x33: BaseDevice,
    ILightProduct, IRGBCapability, IWiringTypeCapability ,IFunctionCapability ,
    RGBCapacityExpansion {
    override val deviceType: Int = 0x33
    override val category: CategoryTypeEnum = CategoryTypeEnum.LED_CONTROLLER

    constructor(
        productId: Int,
        mac: String
    ) : super(
        getApplicationString(R.string.zg_product_controller_mini_rgb),
        productId,
        EntityTypeEnum.TCP_WIFI.value,
        mac
    )

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)

    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)

    /**
     * Builds a new mutable list on each read, so the parent's list is not changed. The preference
     * key joins id and a suffix, so id "a1" reads "a1RGB_IMITATE_CCT"; when that flag is unset or
     * false, the imitate-CCT capability is dropped. WIFIControllerMiniRGBWithMic0x08 casts this
     * result to MutableList, so it must stay mutable.
     */
    override val capabilitys: List<String> get() {
        return super.capabilitys.toMutableList().apply {
            if(!AppPrefs.getInstance().getBoolean("${id}RGB_IMITATE_CCT",false)){
                remove("Expansion_RGB_Imitate_CCT")
            }
        }
    }

    override val icon: Any get() = R.drawable.ic_ledstrip_controller

    override val tintIcon: Any get() = R.drawable.ic_controller_fore

    override val brightness: Int get() {
        return this.stateData.parseBrightness(100)
    }

    override fun isOpen(): Boolean {
        return stateData.getAsBoolean("isPower") ?: false
    }

    /**
     * The "sortType" state value wins over the "rgb_sort" attribute. A value of 1 gives RGB and 3
     * gives BRG; 2, null or any other number gives GRB with code 2.
     */
    override fun getSortType(): SortingType {
        val sort: Int? = stateData.getAsInt("sortType")
            ?: customAttr.getAsInt("rgb_sort")

        return when (sort) {
            1 -> SortingType(1,"RGB" )
            3 -> SortingType(3,"BRG" )
            else -> SortingType(2,"GRB" )
        }
    }

    override fun getWiringType(): WiringType {
        return WiringType.WiringTypeNone
    }

    override val currentLightColor: Int get() {
        return stateData.parseLightColor()
    }

    override fun getSupportWiringType(): List<Pair<WiringType, List<SortingType>>> {
        return emptyList()
    }

    /**
     * Below version 8 the list is empty; from version 8 up, all three orders are listed.
     */
    override fun getSupportSortType(): List<SortingType> {
        return if(version >= 8){
            listOf(SortingType(1,"RGB"),SortingType(2,"GRB"),SortingType(3,"BRG"))
        }else emptyList()
    }


}
