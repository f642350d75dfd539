package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import wifi.util.ByteUtils

/**
 * Command for sending raw hexadecimal bytes.
 */
class RawHexCommand : CommandFactory {
    /**
     * Converts a hex string to a command packet.
     * 
     * @param params Expects "hex" (String) and optionally "responseCount" (Int).
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        val hexStr = params["hex"]?.toString() ?: return null
        // A value that isn't numeric text throws NumberFormatException here rather than making the
        // method return null.
        val responseCount = params["responseCount"]?.toString()?.toInt() ?: 0
        // Bytes go out exactly as written in the string, with no framing or checksum added.
        val bytes = ByteUtils.hexStringToBytes(hexStr)
        return CommandPool.obtain(bytes, responseCount, false)
    }
}
