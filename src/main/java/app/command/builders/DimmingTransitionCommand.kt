/*
 * Builds an 11-byte dimming-transition frame. Three durations in seconds and a repeat count are
 * read from the map, scaled to integers and sealed with a trailing checksum. A missing key returns
 * null.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsFloat
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

class DimmingTransitionCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val brightSecond = params.getAsFloat("bright_second") ?: return null
        val darkSecond = params.getAsFloat("dark_second") ?: return null
        val transitionSecond = params.getAsFloat("transition_second") ?: return null
        val count = params.getAsInt("count") ?: return null


        // Durations are scaled and then truncated: bright_second 1.5 becomes 30 and
        // transition_second 0.5 becomes 50. toInt().toByte() keeps only the low 8 bits, so bytes 6
        // and 7 hold at most 255 (12.75 s) and byte 10 holds at most 2.55 s.
        val command = byteArrayOf(
            0x3A,                                   // Byte 1: start
            0xE1.toByte(),                                   // Byte 2: 0xE1
            0x00,                                   // Byte 3,4,5: hex zeros
            0x00,
            0x00,
            (brightSecond * 20).toInt().toByte(),           // Byte 6: bright second * 20
            (darkSecond * 20).toInt().toByte(),             // Byte 7: dark second * 20
            count.toByte(),                          // Byte 8: count
            0x02,                                   // Byte 9: fixed 0x02
            (transitionSecond * 100).toInt().toByte(),      // Byte 10: transition second * 100
            0x00                                    // Byte 11: checksum placeholder
        )
        command[command.lastIndex] = CommandFrames.checksum(command, command.size-1)
        return CommandPool.obtain(command)
    }
}
