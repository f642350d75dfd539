/*
 * Packs a scene index, the first 10 bytes of an MD5 digest and a total frame count into a 15-byte
 * frame closed by a checksum. Four responses are expected.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames
import wifi.util.ByteUtils

/**
 * Command carrying a Symphony scene's MD5 and total frame count.
 */
class SymphonySceneMd5Command : CommandFactory {
    /**
     * Create a Symphony scene MD5 command.
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        
        val index = AppHelper.getAsInt(params, "index") ?: return null
        val md5Value = params["md5"] ?: return null
        val totalFrame = AppHelper.getAsInt(params, "total_frame") ?: return null
        // The value must be a ByteArray of at least 10 bytes, or the cast or copy below throws.
        val md5 = md5Value as ByteArray
        
        val buf = ByteArray(15)
        var offset = 0
        buf[offset++] = 86
        buf[offset++] = index.toByte()
        // Only the first 10 of the digest's bytes are sent.
        System.arraycopy(md5, 0, buf, offset, 10)
        offset += 10
        val intToBytes = ByteUtils.intToBytes(totalFrame)
        // Writes element 1 of the encoded frame count, then element 0.
        buf[offset++] = intToBytes[1]
        buf[offset++] = intToBytes[0]
        buf[offset++] = CommandFrames.checksum(buf, buf.size - 1)
        
        // Four expected responses; not sent as broadcast.
        return CommandPool.obtain(buf, 4, false)
    }
}
