package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**夜灯
 *
 */
@Capability(name = "Glow")
interface IGlowCapability {
    /**夜灯亮度 */
    val brightness: Int
}
