/*
 * Capability tagged POWER for devices that report whether they are on.
 */
package welrerio.smartapp.core.device.data.capability.base

import com.welrerio.annotations.Capability

@Capability(name = "POWER")
interface IPowerCapability {

    fun isOpen(): Boolean
}
