/*
 * Builds the 13-byte color-mode frame from a parameter map. Five required values are packed
 * between a fixed 0x41 header and a 0xF0 marker, CommandFrames.checksum fills the last byte, and
 * CommandPool.obtain wraps the bytes as a packet. A missing key makes create return null.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

class ColorModeCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val colorMode = params.getAsInt("mode") ?: return null
        val foreColor = params.getAsInt("fore_color") ?: return null
        val backColor = params.getAsInt("back_color") ?: return null
        val speedMode = params.getAsInt("speed") ?: return null
        val direction = params.getAsBoolean("direction") ?: return null

        // Each color int is split by Color.red/green/blue into 0..255 channels, so 0xFF8000 gives
        // 0xFF, 0x80 and 0x00. toByte keeps the bit pattern, so 255 is stored as -1.
        val command = byteArrayOf(
            // Byte 1: Header
            0x41,
            // Byte 2: colorMode
            colorMode.toByte(),
            // Byte 3-5: foreColor R, G, B
            Color.red(foreColor).toByte(),
            Color.green(foreColor).toByte(),
            Color.blue(foreColor).toByte(),
            // Byte 6-8: backColor R, G, B
            Color.red(backColor).toByte(),
            Color.green(backColor).toByte(),
            Color.blue(backColor).toByte(),
            // Byte 9: speedMode
            speedMode.toByte(),
            // Byte 10: direction, inverted
            (if (direction) 0 else 1).toByte(),
            // Byte 11: 0
            0x00,
            // Byte 12: 0xF0
            0xF0.toByte(),
            // Byte 13: checksum byte
            0x00 // placeholder, to fill later
        )
        // Index 12 is the thirteenth byte. The checksum call is given the count of the 12 bytes
        // before it, so it must run after every other byte is set.
        command[12] = CommandFrames.checksum(command, command.size - 1)

        return CommandPool.obtain(command)
    }
}
