/*
 * Turns a 0-1 "cool_white" fraction into a 0-100 level and encodes it with the CommandFrames
 * builder matching the device type. Scene-frame types carry the level as the second value, RGBW
 * and other types repeat it on three colour channels, and dimmer types convert it back to a
 * fraction.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

/**
 * Command for setting the intensity of the cool white LEDs.
 */
class CoolWhiteCommand : CommandFactory {
    /**
     * Sets the cool white LED level.
     * 
     * @param extra Expects "cool_white" (Float percentage 0-1).
     *              Converts to 0-100 scale.
     */
    override fun create(type: Int, extra: Map<String, Any>?): CommandPacket? {
        if (extra == null) return null
        val cwFloat = AppHelper.getAsFloat(extra, "cool_white") ?: return null
        // Truncates toward zero: 0.555 becomes 55, and any fraction under 0.01 becomes 0.
        val coolWhite = (100 * cwFloat).toInt()
        val buf: ByteArray
        when (type) {
            // Only the types listed here get a dedicated builder; every other type falls back to a
            // plain RGB frame with all three channels equal.
            7, 8, 14, 33, 51, 53, 65, 84, 68 -> {
                when (type) {
                    7, 14, 53 -> buf = CommandFrames.buildColorSceneCommand(0, coolWhite, false)
                    8, 84, 68, 51 -> buf = CommandFrames.buildRgbwCommand(coolWhite, coolWhite, coolWhite, 0, false)
                    // Divides the truncated level by 100, so an input of 0.555 reaches the dimmer
                    // as 0.55.
                    33, 65 -> buf = CommandFrames.buildDimmerCommand(coolWhite / 100.0f, true, 0.3f, false)
                    else -> buf = CommandFrames.buildRgbCommand(coolWhite, coolWhite, coolWhite, 0, false)
                }
            }
            else -> buf = CommandFrames.buildRgbCommand(coolWhite, coolWhite, coolWhite, 0, false)
        }
        // Expects no response and is not sent as broadcast.
        return CommandPool.obtain(buf, 0, false)
    }
}
