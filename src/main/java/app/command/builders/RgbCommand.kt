package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

/**
 * Command for setting an RGB solid color.
 * 
 * This adjusts the RGB LED channels of the light.
 */
class RgbCommand : CommandFactory {
    /**
     * Creates an RGB solid color command.
     * 
     * @param type Type that selects the frame format; 7, 37 and 53 use a dedicated 9-byte frame.
     * @param params Map containing the integer "rgb" color.
     * @return A CommandPacket with the RGB state frame.
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        val rgb = AppHelper.getAsInt(params, "rgb") ?: return null
        val buf: ByteArray
        when (type) {
            // These types get a fixed nine-byte frame. Other types go through the shared builder.
            37, 7, 53 -> {
                val r = Color.red(rgb)
                val g = Color.green(rgb)
                val b = Color.blue(rgb)
                buf = ByteArray(9)
                buf[0] = 49
                buf[1] = r.toByte()
                buf[2] = g.toByte()
                buf[3] = b.toByte()
                // Bytes 4 to 7 are constants written unchanged for every colour.
                buf[4] = 0
                buf[5] = 0
                buf[6] = -16
                buf[7] = 15
                // The checksum covers bytes 0 to 7 and must be written last.
                buf[8] = CommandFrames.checksum(buf, buf.size - 1)
            }
            else -> {
                val r = Color.red(rgb)
                val g = Color.green(rgb)
                val b = Color.blue(rgb)
                buf = CommandFrames.buildRgbCommand(r, g, b, 0, false)
            }
        }
        return CommandPool.obtain(buf, 0, false)
    }
}
