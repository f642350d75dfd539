/*
 * Fills a fixed 905-byte frame with 300 RGB samples spread evenly across a bitmap's pixel array.
 * Each sample goes through CommandFrames.toLedColor before use. The header holds an opcode, the
 * scene index and two bytes of the current frame number, and a checksum ends the frame. It is sent
 * as broadcast expecting 5 responses.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames
import wifi.util.ByteUtils

/**
 * Command for Symphony scene frame rendering.
 */
class SymphonySceneFrameCommand : CommandFactory {
    /**
     * Renders a 300-segment Symphony frame from sampled bitmap colors.
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        
        val bitmapPixels = params["bitmap_pixels"] ?: return null
        val currentFrame = AppHelper.getAsInt(params, "current_frame") ?: return null
        val index = AppHelper.getAsInt(params, "index") ?: return null
        val pixels = bitmapPixels as IntArray
        
        val buf = ByteArray(905) // 4 + 300 * 3 + 1
        var offset = 0
        buf[offset++] = 84
        // Only the low 8 bits of the index survive the byte conversion.
        buf[offset++] = index.toByte()
        
        val intToBytes = ByteUtils.intToBytes(currentFrame)
        buf[offset++] = intToBytes[1]
        buf[offset++] = intToBytes[0]
        
        for (i in 0 until 300) {
            // Integer scaling: with 600 pixels, sample i reads pixel 2*i; with fewer than 300
            // pixels, some pixels repeat.
            val sampleIndex = (pixels.size * i) / 300
            val clampedIndex = if (sampleIndex > pixels.size - 1) {
                pixels.size - 1
            } else {
                sampleIndex
            }
            val pixel = pixels[clampedIndex]
            buf[offset++] = Color.red(CommandFrames.toLedColor(pixel)).toByte()
            buf[offset++] = Color.green(CommandFrames.toLedColor(pixel)).toByte()
            buf[offset++] = Color.blue(CommandFrames.toLedColor(pixel)).toByte()
        }
        buf[offset++] = CommandFrames.checksum(buf, buf.size - 1)
        
        // Five expected responses; sent as broadcast.
        return CommandPool.obtain(buf, 5, true)
    }
}
