/*
 * Empty capability tagged CustomFunction; implementing it declares the support.
 */
package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

@Capability(name = "CustomFunction")
interface CustomFunctionCapability {

}
