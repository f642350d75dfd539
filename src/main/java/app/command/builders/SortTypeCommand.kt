/*
 * Builds a five-byte 0x62 frame from wiring and sort types, ending with 0x0F and a checksum.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 排序方式指令
 * 0x62 -> [wiringType, sortType]
 */
class SortTypeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        // wiring_type falls back to 0 when it is missing or params is null. sort_type has no
        // default, so null params still end in null.
        val wiringType = params?.getAsInt("wiring_type")?.toByte() ?: 0.toByte()
        val sortType = params?.getAsInt("sort_type")?.toByte() ?: return null
        
        val data = byteArrayOf(
            0x62.toByte(),
            wiringType,
            sortType,
            0xf.toByte(),
            0x0.toByte()
        )
        data[4] = CommandFrames.checksum(data, 4)
        return CommandPool.obtain(data)
    }
}
