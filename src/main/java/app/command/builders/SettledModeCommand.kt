/*
 * Builds a five-byte 0x44 frame with fixed bytes 0x4A 0x4B and an isLocalOnline flag byte, sealed
 * by a checksum, and expects a 14-byte (0x0E) reply.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.wifi.udp.CommandFrames

class SettledModeCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        // Unlike the date-time query, a missing isLocalOnline here yields null instead of a
        // default.
        val isLocalOnline = params.getAsBoolean("isLocalOnline") ?: return null
        val command = byteArrayOf(
            0x44, // command
            0x4A, 0x4B, // fixed values
            (if (!isLocalOnline) 0xF0 else 0x0F).toByte(), // conditional byte
            0x00 // checksum
        ).apply {
            this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
        }

        return CommandPool.obtain(command, responseSize = 0x0E)
    }
}
