package welrerio.smartapp.core.device.data.capability.light

import com.welrerio.annotations.Capability

/**联动
 *
 */
@Capability(name = "UniteCommand")
interface UniteCommandCapability {
}
