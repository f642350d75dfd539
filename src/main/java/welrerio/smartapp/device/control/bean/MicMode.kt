/*
 * Two mic modes, APP and DEVICE, whose ordinals follow declaration order (0, then 1).
 */
package welrerio.smartapp.device.control.bean

enum class MicMode {
  APP, DEVICE
}
