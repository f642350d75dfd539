/*
 * Sends a three-byte 0x58 frame whose second byte reflects isLocalOnline, pooled with the extra
 * value 0x74.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.wifi.udp.CommandFrames

/**
 * 场景类控制指令
 */
class SceneCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        // A missing isLocalOnline returns null rather than falling back to a default.
        val isOpen = params.getAsBoolean("isLocalOnline") ?: return null
        val packet = ByteArray(3)
        packet[0] = 0x58.toByte()
        // isLocalOnline false gives 0xF0, and true gives 0x0F.
        packet[1] = (if (!isOpen) 0xF0.toByte() else 0xf.toByte())
        packet[2] = CommandFrames.checksum(packet, 2)
        
        return CommandPool.obtain(packet, 0x74)
    }
}
