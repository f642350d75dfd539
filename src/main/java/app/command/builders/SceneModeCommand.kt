/*
 * Builds a five-byte 0x42 scene frame from mode, brightness and speed, all of which are required
 * in params.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 场景模式指令
 */
class SceneModeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        val sceneMode = params.getAsInt("mode") ?: return null
        val brightness = params.getAsInt("brightness") ?: return null
        val speed = params.getAsInt("speed") ?: return null
        val packet = ByteArray(5)
        packet[0] = 0x42.toByte()
        packet[1] = sceneMode.toByte()
        // Speed comes before brightness in the frame, the reverse of the order in which they are
        // read.
        packet[2] = speed.toByte()
        packet[3] = brightness.toByte()
        // Each value keeps only its low 8 bits before the checksum is appended.
        packet[4] = CommandFrames.checksum(packet, 4)
        
        return CommandPool.obtain(packet)
    }
}
