/*
 * Builds a warm-white command whose frame builder is chosen by device type. warm_white is a 0..1
 * fraction scaled to 0..255, and types not listed return null.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsFloat
import app.wifi.udp.CommandFrames
import wifi.util.ColorUtils

class WarmWhiteCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        // For example, 0.5 becomes 127.5, which toInt truncates to 127.
        val warmWhite = params.getAsFloat("warm_white")?.let { (it * 255).toInt() } ?: return null
        val command = when (type) {
            7, 14, 53 -> {
                CommandFrames.buildColorSceneCommand(warmWhite, 0x00, false)
            }

            8, 51 -> {
                // These types ignore the requested level and always send the RGB color for 2800 K.
                val color = ColorUtils.kelvinToColor(2800)
                CommandFrames.buildRgbCommand(
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color),
                    0x00,
                    supportMic = false
                )
            }

            0x6,
            68,
            84 -> {
                CommandFrames.buildRgbwCommand(0, 0, 0, warmWhite, false).apply {
                    // Only type 6 gets byte 5 set to 0x0F. That edit changes the frame, so the
                    // checksum at index 7 is recomputed afterwards.
                    if (type != 6) return@apply

                    this[5] = 0x0F
                    this[7] =
                        CommandFrames.checksum(this, this.size - 1)
                }
            }

            33, 65 -> {
                // The level is turned back into a fraction, so 127 gives about 0.498.
                CommandFrames.buildDimmerCommand(warmWhite.div(255f), true, 0.3f, false)
            }

            else -> return null
        }
        return CommandPool.obtain(command)
    }
}
