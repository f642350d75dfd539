/*
 * Builds an 11-byte 0x62 wiring frame from six required integers, ending with a fixed 0xF0 and a
 * checksum. A missing key returns null.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames
import wifi.util.toBytes

class SymphonyWiringCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        val symPoint = params.getAsInt("sym_point") ?: return null
        val symPart = params.getAsInt("sym_part") ?: return null
        val wiringType = params.getAsInt("wiring_type") ?: return null
        val sortType = params.getAsInt("sort_type") ?: return null
        val symMusicPoint = params.getAsInt("sym_music_point") ?: return null
        val symMusicPart = params.getAsInt("sym_music_part") ?: return null
        // Point and part counts get two bytes each, written toBytes() index 1 first, then index 0.
        // This is the same order the 0xA1 mode frame uses.
        val symPointBytes = symPoint.toBytes()
        val symPartBytes = symPart.toBytes()

        // wiringType, sortType and the two music values are cut to their low 8 bits by toByte, so
        // 300, for example, is sent as 44.
        val command = byteArrayOf(
            0x62,
            symPointBytes[1],
            symPointBytes[0],
            symPartBytes[1],
            symPartBytes[0],
            wiringType.toByte(),
            sortType.toByte(),
            symMusicPoint.toByte(),
            symMusicPart.toByte(),
            0xF0.toByte(),
            0x00
        )
        command[command.lastIndex] = CommandFrames.checksum(command, command.size-1)

        return CommandPool.obtain(command)
    }
}
