/*
 * Holds the string keys of deviceState properties; the fake-state setters write MODE,
 * DISPLAY_MODE, COLOR, CCT, BRIGHTNESS and POWER, and doFakeState reads COLOR, CCT and BRIGHTNESS
 * from command parameters.
 */
package welrerio.smartapp.core.device.data

interface StateAttrKey {
    companion object {
        const val MODE = "modeType"
        const val POWER = "isPower"
        const val DISPLAY_MODE = "colorFlag"
        const val MODE_VALUE = "modeValue"
        const val CCT = "cct"
        const val COLOR = "rgb"
        const val BRIGHTNESS = "brightness"
        const val ELECTRIFY_STATE = "electrifyState"
        const val SPEED = "speed"
        const val WARM = "warmWhite"
        const val COOL = "coolWhite"
        const val SORTING_TYPE = "sortType"
        const val WIRING_TYPE = "wiringType"
        const val LIGHT_COUNT = "lightCount"
    }
}
