/*
 * Builds a five-byte 0x57 frame that plays one item by index with a given speed and brightness.
 * All three values are required, and the checksum fills the last byte.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames
import wifi.util.toBytes

class SymphonyItemPlayCommand : CommandFactory {

    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null

        val index = params.getAsInt("index") ?: return null
        val brightness = params.getAsInt("brightness") ?: return null
        val speed = params.getAsInt("speed") ?: return null

        val indexBytes = index.toBytes()
        val brightnessBytes = brightness.toBytes()
        val speedBytes = speed.toBytes()

        // Only the first byte of each toBytes() result is sent, and index -1 is sent as 0xFF.
        // Speed goes into the frame before brightness.
        val command = byteArrayOf(
            0x57,
            if (index == -1) 0xFF.toByte() else indexBytes[0],
            speedBytes[0],
            brightnessBytes[0],
            0x00 // Checksum placeholder
        )
        // Tính checksum cho 4 byte đầu tiên, đặt vào byte thứ 5
        command[4] = CommandFrames.checksum(command, 4)

        return CommandPool.obtain(command)
    }
}
