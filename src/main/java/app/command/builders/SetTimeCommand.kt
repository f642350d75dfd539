/*
 * Builds a twelve-byte 0x10 0x14 frame carrying the current time from Calendar's default time
 * zone; params and mode are ignored.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.wifi.udp.CommandFrames
import java.util.Calendar

/**
 * 同步设备时间指令
 */
class SetTimeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        val calendar = Calendar.getInstance()
        // 年份以 2000 年为起点
        val year = (calendar.get(Calendar.YEAR) - 2000).toByte()
        // Calendar.MONTH is zero-based, so January's 0 is sent as 1.
        val month = (calendar.get(Calendar.MONTH) + 1).toByte()
        val day = calendar.get(Calendar.DAY_OF_MONTH).toByte()
        val hour = calendar.get(Calendar.HOUR_OF_DAY).toByte()
        val minute = calendar.get(Calendar.MINUTE).toByte()
        val second = calendar.get(Calendar.SECOND).toByte()
        // 星期: 周一为 1，周日为 7
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Sunday maps to 7 and the rest
        // shift down, so Monday's 2 becomes 1 and Saturday's 7 becomes 6.
        val dayOfWeek = (if (week == 1) 7 else week - 1).toByte()
        val packet = ByteArray(12)
        packet[0] = 0x10.toByte()
        packet[1] = 0x14.toByte()
        packet[2] = year
        packet[3] = month
        packet[4] = day
        packet[5] = hour
        packet[6] = minute
        packet[7] = second
        packet[8] = dayOfWeek
        packet[9] = 0x0.toByte()
        packet[10] = 0x0F.toByte()
        // Index 9 stays zero and index 10 holds 0x0F before the checksum fills the last byte.
        packet[11] = CommandFrames.checksum(packet, 11)
        
        return CommandPool.obtain(packet)
    }
}
