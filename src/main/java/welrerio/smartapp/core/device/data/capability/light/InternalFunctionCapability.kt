package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**
 * 内部功能
 */
@Capability(name = "InternalFunction")
interface InternalFunctionCapability {

}
