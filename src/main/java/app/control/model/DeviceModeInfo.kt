/*
 * Immutable snapshot of a mode number, speed and brightness.
 */
package app.control.model

data class DeviceModeInfo(val mode: Int, val speed: Int, val brightness: Int)
