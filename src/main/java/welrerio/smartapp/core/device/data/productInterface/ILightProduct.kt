/*
 * Groups the power and glow capabilities for lights and adds a read-only current color integer.
 */
package welrerio.smartapp.core.device.data.productInterface

import welrerio.smartapp.core.device.data.capability.base.IPowerCapability
import welrerio.smartapp.core.device.data.capability.light.IGlowCapability

interface ILightProduct : IPowerCapability, IGlowCapability {

    val currentLightColor: Int

}
