/*
 * Capability tagged Timer, reporting how many timers the device can hold.
 */
package welrerio.smartapp.core.device.data.capability.base

import com.welrerio.annotations.Capability

@Capability(name = "Timer")
interface ITimerCapability {
    /**定时最多可设置个数 */
    fun getMaxTimerList(): Int
}
