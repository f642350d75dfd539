package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**乐符
 *
 */
@Capability(name = "Symphony")
interface ISymphonyCapability
