/*
 * Capability tagged Expansion_RGB_Imitate_CCT, which is also a CapacityExpansion.
 */
package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

@Capability(name = "Expansion_RGB_Imitate_CCT")
interface RGBCapacityExpansion:CapacityExpansion {
}
