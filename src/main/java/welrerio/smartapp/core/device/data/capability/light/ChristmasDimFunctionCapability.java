/*
 * Empty marker interface; device classes implementing it report the ChristmasDimFunction
 * capability.
 */
package welrerio.smartapp.core.device.data.capability.light;

import com.welrerio.annotations.Capability;

@Capability(name = "ChristmasDimFunction")
public interface ChristmasDimFunctionCapability {
}
