package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

/**
 * Command for custom user-defined color modes.
 * 
 * Sets a custom sequence of 16 colors with a run mode and speed.
 */
class CustomColorModeCommand : CommandFactory {
    /**
     * Creates a custom color sequence command.
     * 
     * @param cmdType Unused currently.
     * @param extra Map containing:
     *             - "color_16": IntArray of 16 ARGB colors.
     *             - "speed": Float speed value (0.0 to 1.0).
     *             - "runModel": Int running mode (0, 1, or 3).
     */
    override fun create(cmdType: Int, extra: Map<String, Any>?): CommandPacket? {
        if (extra == null) return null

        // A wrong type returns null here, but an array shorter than 16 entries throws in the loop
        // below.
        val colors = extra["color_16"] as? IntArray ?: return null
        val speedFloat = AppHelper.getAsFloat(extra, "speed") ?: return null
        val runModel = AppHelper.getAsInt(extra, "runModel") ?: return null
        
        // Maps speed 0.0..1.0 to 31..1
        val speed = 31 - (30 * speedFloat).toInt()
        // The layout is 1 header byte, 16 × 4 colour bytes, then speed, mode, two constants and a
        // checksum, for 70 bytes in total.
        val buf = ByteArray(70)
        var offset = 0
        buf[offset++] = 81
        
        for (i in 0..15) {
            val color = colors[i]
            // Fully transparent colours are sent as the placeholder 1, 2, 3 instead of their
            // actual RGB values.
            if (Color.alpha(color) != 0) {
                buf[offset++] = Color.red(color).toByte()
                buf[offset++] = Color.green(color).toByte()
                buf[offset++] = Color.blue(color).toByte()
            } else {
                buf[offset++] = 1
                buf[offset++] = 2
                buf[offset++] = 3
            }
            buf[offset++] = 0
        }
        
        buf[offset++] = speed.toByte()
        
        // Any unknown run mode falls back to the same byte as mode 0.
        buf[offset++] = when (runModel) {
            0 -> 58
            3 -> 59
            1 -> 60
            else -> 58
        }
        
        buf[offset++] = -1
        buf[offset++] = 15
        buf[offset++] = CommandFrames.checksum(buf, buf.size - 1)
        
        return CommandPool.obtain(buf, 0, false)
    }
}
