/*
 * Builds a five-byte 0x11 date-time query frame, sealed by a checksum, and expects a 12-byte
 * (0x0C) reply.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.wifi.udp.CommandFrames

class QueryDateTimeCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {

        // Params may be null or lack the key. Both cases default to false, which sends 0xF0, while
        // true sends 0x0F.
        val isLocalOnline = params?.getAsBoolean("isLocalOnline") ?: false
        val command = byteArrayOf(
            0x11,
            0x1A,
            0x1B,
            (if (!isLocalOnline) 0xF0 else 0x0F).toByte(),
            0x00
        ).apply {
            this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
        }

        return CommandPool.obtain(command, responseSize = 0x0C)
    }
}
