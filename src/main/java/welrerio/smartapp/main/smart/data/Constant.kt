/*
 * String constants shared by smart-scene code: the two command values for switching off and on,
 * and the keys naming device settings.
 */
package welrerio.smartapp.main.smart.data

const val SMART_COMMAND_TURN_OFF = "TURN_OFF"
const val SMART_COMMAND_TURN_ON = "TURN_ON"

const val SMART_KEY_SPEED = "speed"
const val SMART_KEY_MODE = "mode"
const val SMART_KEY_H = "h"
const val SMART_KEY_S = "s"
const val SMART_KEY_V = "v"
const val SMART_KEY_FUNCTION = "function"
const val SMART_KEY_WARM = "warm"
const val SMART_KEY_COOL = "cool"
const val SMART_KEY_CCT = "cct"
const val SMART_KEY_CCTV = "cctV"
