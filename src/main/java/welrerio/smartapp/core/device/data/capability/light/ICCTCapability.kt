package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**
 * 双调光,色调
 */
@Capability(name = "CCT")
interface ICCTCapability {
}
