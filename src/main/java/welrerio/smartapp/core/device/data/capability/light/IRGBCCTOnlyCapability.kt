/*
 * Empty capability tagged RGB_CCT_ONLY; implementing it declares the support.
 */
package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

@Capability(name = "RGB_CCT_ONLY")
interface IRGBCCTOnlyCapability {
}
