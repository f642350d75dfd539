/*
 * Packs up to twenty MIC_COLORS entries into a fixed 62-byte frame: header 0x74, one RGB triplet
 * per colour, then a checksum.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.wifi.udp.CommandFrames

/**
 * 麦克风音频波形颜色
 */
class MicColorsCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        // Only an IntArray is accepted; any other type or a missing key returns null.
        val miscColors = params?.get("MIC_COLORS") as? IntArray ?: return null
        
        // 指令组合为 116 {20个RGB} {checksum}
        val packetSize = 62
        val packet = ByteArray(packetSize)
        packet[0] = 0x74.toByte()
        
        for (offset in 1 until 61 step 3) {
            // Offsets step through 1, 4, … 58, so i runs from 0 to 19; colours past index 19 are
            // ignored.
            val i = (offset - 1) / 3
            if (i < miscColors.size) {
                val color = miscColors[i]
                packet[offset] = Color.red(color).toByte()
                packet[offset + 1] = Color.green(color).toByte()
                packet[offset + 2] = Color.blue(color).toByte()
            } else {
                // 颜色不足时补 0 黑色
                packet[offset] = 0.toByte()
                packet[offset + 1] = 0.toByte()
                packet[offset + 2] = 0.toByte()
            }
        }
        
        // The checksum occupies index 61, written after all twenty triplets.
        packet[packetSize - 1] = CommandFrames.checksum(packet, packetSize - 1)
        return CommandPool.obtain(packet)
    }
}
