@file:JvmName("LightStateExt")

package app.core.light.state.util.ext

import android.graphics.Color
import wifi.util.ColorUtils
import kotlin.math.roundToInt

/**
 * What the screens show of a light's reported state (the map that StatusDecoder and the mesh
 * status code fill): brightness as a percent and the colour of the light.
 */

/**
 * "brightness" as 0..100: a fraction (Float or Double, 0..1) is scaled, a whole number is taken as
 * a percent; [defaultValue] when the state holds none.
 */
fun Map<String, Any?>.parseBrightness(defaultValue: Int): Int =
    when (val value = this["brightness"]) {
        is Float -> (value * 100).roundToInt()
        is Double -> (value * 100).roundToInt()
        is Number -> value.toInt()
        else -> defaultValue
    }

/**
 * The colour the light shows at full brightness: with "colorFlag" 1 (white channels) the colour of
 * the "cct" temperature (0 warm .. 1 cool), otherwise "rgb"; white when the state holds neither.
 */
fun Map<String, Any?>.parseLightColor(): Int {
    val cct = this["cct"] as? Number
    if ((this["colorFlag"] as? Number)?.toInt() == 1 && cct != null) {
        return ColorUtils.colorTemperatureToColor(cct.toFloat())
    }
    val rgb = (this["rgb"] as? Number)?.toInt() ?: return Color.WHITE
    return ColorUtils.withFullValue(rgb)
}

/**
 * Colour of an RGBW light: its RGB colour, or warm white (the warm end of the temperature scale)
 * while the white channel is in use.
 */
fun Map<String, Any?>.getRGBW(): Int =
    if ((this["colorFlag"] as? Number)?.toInt() == 1) ColorUtils.colorTemperatureToColor(0f)
    else parseLightColor()
