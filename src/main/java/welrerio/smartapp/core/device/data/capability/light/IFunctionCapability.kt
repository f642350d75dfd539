package welrerio.smartapp.core.device.data.capability.light

/**灯具功能
 *
 */
interface IFunctionCapability : InternalFunctionCapability,CustomFunctionCapability{
}
