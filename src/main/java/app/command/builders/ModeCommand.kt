/*
 * Builds a four-byte mode frame: 0x37, the low byte of the params "mode" value, a zero, and a
 * checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 功能模式指令
 */
class ModeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        // The value comes from params rather than from the mode argument, which this builder
        // ignores.
        val modeValue = params.getAsInt("mode") ?: return null
        val packet = byteArrayOf(
            0x37.toByte(), modeValue.toByte(), 0x0.toByte(), 0x0.toByte()
        )
        packet[3] = CommandFrames.checksum(packet, 3)
        
        return CommandPool.obtain(packet)
    }
}
