/*
 * Extends the 0x33 controller for product id 0x08 and adds the mic-with-colour capability, while
 * keeping the parent's deviceType of 0x33.
 */
package welrerio.smartapp.core.device.data.wifi.light

import com.welrerio.annotations.Device
import app.home.model2.GroupDetail
import welrerio.smartapp.core.device.data.CategoryTypeEnum
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.capability.light.IDeviceMicWithColorCapability
import welrerio.smartapp.core.device.data.local.LocalWifiDevice

@Device(entityType = "TCP_WF", productId = 0x08)
class WIFIControllerMiniRGBWithMic0x08: WIFIControllerMiniRGB0x33,IDeviceMicWithColorCapability{

    override val category: CategoryTypeEnum = CategoryTypeEnum.LED_CONTROLLER
    constructor(
        productId: Int,
        mac: String
    ) : super(productId,mac)

    constructor(sdkDevice: GroupDetail) : super(sdkDevice)
    constructor(localWifiDevice: LocalWifiDevice) : super(localWifiDevice)
    /**
     * Works on the fresh mutable list the parent builds. Below version 2, the mic-with-colour
     * entry is swapped for the plain mic one, which is appended at the end.
     */
    override val capabilitys: List<String> get() {
        return (super.capabilitys as MutableList<String>).apply {
            if(version < 2) {
                remove("Device_Mic_With_Color_Capability")
                add("Device_Mic_Capability")
            }
        }
    }

    /**
     * Lists all three orders at any version, unlike the parent, which offers none below version 8.
     */
    override fun getSupportSortType(): List<SortingType> {
        return listOf(SortingType(1,"RGB"),SortingType(2,"GRB"),SortingType(3,"BRG"))
    }
    /**
     * Versions below 2 give 0; version 2 and up gives 20.
     */
    override fun maxColorCont(): Int {
        return if(version < 2){ 0
        }else{ 20 }
    }

}
