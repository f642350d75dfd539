/*
 * Builds a combined color, white and timing command. The rgb int is converted to HSV, and all
 * values are handed to CommandFrames.buildScheduleCommand. Every key is required, so any missing
 * one returns null.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

class UniteControlCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val uniteExecuteType = params.getAsInt("unite_execute_type") ?: return null
        val rgb = params.getAsInt("rgb") ?: return null
        // colorToHSV gives saturation and value in 0..1; they are sent as percentages, as
        // brightness is.
        val hsv: FloatArray = FloatArray(3).apply { Color.colorToHSV(rgb, this) }
        val cct = params.getAsInt("cct") ?: return null
        val brightness = params.getAsInt("brightness") ?: return null
        val transitionSecond = params.getAsInt("transition_second") ?: return null
        val delaySecond = params.getAsInt("delay_second") ?: return null

        // Hue is truncated to whole degrees; for example, rgb 0xFF0000 gives hue 0, sat 100 and
        // light 100. Transition is passed in hundredths of a second (2 s becomes 200), while delay
        // stays in whole seconds.
        val command = CommandFrames.buildScheduleCommand(
            uniteExecuteType = uniteExecuteType,
            hue = hsv[0].toInt(),
            sat = (hsv[1] * 100).toInt(),
            light = (hsv[2] * 100).toInt(),
            ct = cct,
            brightness = brightness,
            transitionTime = transitionSecond * 100,
            delayTime = delaySecond
        )
        return CommandPool.obtain(command)
    }
}
