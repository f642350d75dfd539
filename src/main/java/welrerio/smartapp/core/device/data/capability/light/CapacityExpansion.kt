package welrerio.smartapp.core.device.data.capability.light

/**
 * 能力扩展
 */
interface CapacityExpansion {

}
