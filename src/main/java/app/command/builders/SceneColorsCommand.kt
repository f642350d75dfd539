/*
 * Builds a 54-byte scene colour frame: header 0x43, fifty values parsed from the "mode" list, then
 * speed, brightness and a checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 场景颜色设置指令
 */
class SceneColorsCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        // A missing key returns null, but a value that is not an ArrayList, or an entry that is
        // not a numeric String, throws.
        val hexList = (params["mode"] ?: return null) as ArrayList<*>
        val brightness = params.getAsInt("brightness") ?: return null
        val speed = params.getAsInt("speed") ?: return null
        
        // 0x43 {50个值，不足补 0} speed brightness checksum
        val packet = ByteArray(54)
        packet[0] = 0x43.toByte()
        for (i in 1..50) {
            if (i > hexList.size) {
                packet[i] = 0.toByte()
            } else {
                // Each String is parsed and truncated to a byte, so "300" becomes 44. List entries
                // beyond fifty are ignored, and missing ones are sent as 0.
                packet[i] = (hexList[i - 1] as String).toInt().toByte()
            }
        }
        packet[51] = speed.toByte()
        packet[52] = brightness.toByte()
        packet[53] = CommandFrames.checksum(packet, 53)
        
        return CommandPool.obtain(packet)
    }
}
