/*
 * Builds a five-byte microphone setup frame from isOpen and sensitive, both of which are required.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 麦克风初始化设置指令
 */
class MicSetupCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        val isOpen = (params.getAsBoolean("isOpen") ?: return null)
        val sensitive = (params.getAsInt("sensitive") ?: return null)
        
        val packet = ByteArray(5)
        packet[0] = 0x73.toByte()
        packet[1] = (if (isOpen) 1.toByte() else 0.toByte())
        // Only the low 8 bits of sensitive survive, so 300 is sent as 44.
        packet[2] = sensitive.toByte()
        packet[3] = 0x0F.toByte()
        // The checksum is written into index 4 once the 0x0F marker is in place.
        packet[4] = CommandFrames.checksum(packet, 4)
        
        return CommandPool.obtain(packet)
    }
}
