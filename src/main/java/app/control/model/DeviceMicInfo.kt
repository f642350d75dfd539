/*
 * Mutable microphone-music settings: colors, on state, type and sensitivity.
 */
package app.control.model

data class DeviceMicInfo(
    var colorList: List<MusicColor> = ArrayList(),
    var isOpen: Boolean,
    var musicType: Int = 0,
    var sensitivity: Int,
    var saveColorAble: Boolean = true,
    var isDeviceState: Boolean = false
)
