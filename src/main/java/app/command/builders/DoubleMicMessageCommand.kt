/*
 * Builds a 4-byte 0x72 frame whose third byte reflects isLocalOnline, and asks the pool for a
 * reply length that depends on the reported version.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

class DoubleMicMessageCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val version = params.getAsInt("version") ?: return null
        // Unlike version, this key is optional; it defaults to true, which sends 0x0F.
        val isLocalOnline = params.getAsBoolean("isLocalOnline") ?: true

        val isSupport = version > 1
        val command = byteArrayOf(
            0x72, // Command byte
            0x00,
            (if (isLocalOnline) 0x0F else 0xF0).toByte(), // Payload byte theo isLocalOnline
            0x00 // Checksum byte
        ).apply {
            this[this.lastIndex] = CommandFrames.checksum(this, size - 1)
        }
        // Version 2 and above expect a 0x42 (66) byte reply; version 1 or lower expects 5.
        return CommandPool.obtain(
            command,
            responseSize = if (isSupport) 0x42 else 5
        )
    }
}
