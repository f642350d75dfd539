/*
 * Builds a fixed 15-byte Symphony deletion frame from an integer "index". Only one byte of the
 * encoded index is used, and the frame ends with a checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames
import wifi.util.ByteUtils

/**
 * Command for Symphony scene deletion.
 */
class SymphonyItemDeleteCommand : CommandFactory {
    /**
     * Create a Symphony item deletion command.
     */
    override fun create(type: Int, extra: Map<String, Any>?): CommandPacket? {
        if (extra == null) return null
        val index = AppHelper.getAsInt(extra, "index") ?: return null
        val buf = ByteArray(15)
        // Only element 0 of this array goes into the frame.
        val intToBytes = ByteUtils.intToBytes(index)
        buf[0] = 86
        buf[1] = intToBytes[0]
        // Zero-fills the unused payload bytes.
        for (i in 2..13) buf[i] = 0
        // The checksum is computed from the first 14 bytes and stored in the final slot.
        buf[14] = CommandFrames.checksum(buf, buf.size - 1)
        return CommandPool.obtain(buf, 0, false)
    }
}
