/*
 * Encodes a 5-byte point-set frame whose only variable byte depends on the "isLocalOnline" flag.
 * The frame is sent expecting 9 response bytes.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

/**
 * Command for Symphony point-set control.
 */
class SymphonyPointSetCommand : CommandFactory {
    /**
     * Creates a point-set command from "isLocalOnline".
     */
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        
        // Returns null if the flag is absent, so a missing key never yields a default frame.
        val isLocalOnline = AppHelper.getAsBoolean(params, "isLocalOnline") ?: return null
        
        // Symphony point set command
        val arr = ByteArray(5)
        arr[0] = 99
        arr[1] = 18
        arr[2] = 33
        // The value 240 becomes -16 as a signed byte.
        arr[3] = (if (!isLocalOnline) 240 else 15).toByte()
        arr[4] = CommandFrames.checksum(arr, arr.size - 1)
        // Nine expected responses; not sent as broadcast.
        return CommandPool.obtain(arr, 9, false)
    }
}
