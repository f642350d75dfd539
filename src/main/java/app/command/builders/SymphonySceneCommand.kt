/*
 * Samples "count" evenly spaced pixels from a bitmap's pixel array and writes them as RGB triples
 * after CommandFrames.toLedColor conversion. The frame is an opcode byte, a two-byte total length,
 * the samples, a two-byte count and a checksum. The packet is sent as broadcast with no expected
 * response.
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
 * Command for rendering a Symphony scene.
 */
class SymphonySceneCommand : CommandFactory {
    /**
     * Renders a Symphony scene by sampling colors from a bitmap.
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        
        val bitmapPixels = params["bitmap_pixels"] ?: return null
        val count = AppHelper.getAsFloat(params, "count") ?: return null
        val pixels = bitmapPixels as IntArray
        
        // Three bytes per sample plus six fixed bytes: opcode, two length bytes, two count bytes
        // and the checksum. A count of 100 gives 306 bytes.
        val packetLength = (3 * count).toInt() + 6
        val lengthBytes = ByteUtils.intToBytes(packetLength)
        val countToBytes = ByteUtils.intToBytes(count.toInt())
        
        val buf = ByteArray(packetLength)
        var offset = 0
        buf[offset++] = 83
        // Writes element 1 of the length bytes before element 0.
        buf[offset++] = lengthBytes[1]
        buf[offset++] = lengthBytes[0]
        
        // A floating-point stride: 1000 pixels with a count of 100 gives 10, so pixels 0, 10, ...
        // 990 are sampled.
        val step = pixels.size / count
        var i = 0
        while (i < count) {
            val sampleIndex = (i * step).toInt()
            // Keeps the index on the last pixel if rounding pushes it past the end; the pixel
            // array must not be empty.
            val clampedIndex = if (sampleIndex > pixels.size - 1) {
                pixels.size - 1
            } else {
                sampleIndex
            }
            val pixel = pixels[clampedIndex]
            // Each channel is read from the converted LED colour, not the raw pixel.
            buf[offset++] = Color.red(CommandFrames.toLedColor(pixel)).toByte()
            buf[offset++] = Color.green(CommandFrames.toLedColor(pixel)).toByte()
            buf[offset++] = Color.blue(CommandFrames.toLedColor(pixel)).toByte()
            i++
        }
        // The count is written in the same element order as the length.
        buf[offset++] = countToBytes[1]
        buf[offset++] = countToBytes[0]
        buf[offset++] = CommandFrames.checksum(buf, buf.size - 1)
        
        return CommandPool.obtain(buf, 0, true)
    }
}
