package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**
 * Mic 麦克风
 */
@Capability(name = "Device_Mic_Capability")
interface IDeviceMicCapability {
}
