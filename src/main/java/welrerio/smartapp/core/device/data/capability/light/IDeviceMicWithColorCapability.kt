/*
 * Microphone capability with colour, reporting how many colours the hardware supports.
 */
package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

@Capability(name = "Device_Mic_With_Color_Capability")
interface IDeviceMicWithColorCapability {

    /** 硬件支持的数量 */
    fun maxColorCont(): Int
}
