/*
 * Encodes the required volume as a three-byte frame: header 0x74, the volume's low byte, and a
 * checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 麦克风音量设置指令
 */
class MicVolumeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        val volume = params.getAsInt("volume") ?: return null
        
        val packet = ByteArray(3)
        packet[0] = 0x74.toByte()
        // Values above 255 wrap, so 256 is sent as 0.
        packet[1] = volume.toByte()
        packet[2] = CommandFrames.checksum(packet, 2)
        
        return CommandPool.obtain(packet)
    }
}
