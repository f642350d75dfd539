/*
 * Packs symphony settings from an argument map into a 13-byte command frame that starts with
 * opcode 0x73, and gets a packet for it from CommandPool. Values are read in field order, and the
 * first missing one makes create return null. Byte 12 is filled by CommandFrames.checksum over a
 * length of 12.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.AppHelper
import app.wifi.udp.CommandFrames

//命令0x73的构造
class SymphonyCommandEncoder : CommandFactory {
    override fun create(type: Int, args: Map<String, Any>?): CommandPacket? {
        args ?: return null

        // Both flags map to fixed codes: mic true or false becomes 1 or 0, and strip mode true or
        // false becomes 38 or 39.
        val deviceType = AppHelper.getAsBoolean(args, "sym_device_mic")?.let {
            if (it) 1 else 0
        } ?: return null

        val stripType = AppHelper.getAsBoolean(args, "sym_strip_mode")?.let {
            if (it) 38 else 39
        } ?: return null

        val playMode = AppHelper.getAsInt(args, "mode") ?: return null

        val pointColor = AppHelper.getAsInt(args, "sym_point_color") ?: return null

        val columnColor = AppHelper.getAsInt(args, "sym_col_color") ?: return null

        val sensitivity = AppHelper.getAsInt(args, "sensitive") ?: return null

        val brightness = AppHelper.getAsInt(args, "brightness") ?: return null

        return CommandPool.obtain(
            ByteArray(13).apply {
                this[0] = 0x73.toByte()
                this[1] = deviceType.toByte()
                this[2] = stripType.toByte()
                // toByte keeps only the low 8 bits, so a value above 255 wraps; for example, 300
                // becomes 44.
                this[3] = playMode.toByte()
                // A point color of 0xFF3366 yields the bytes 0xFF, 0x33 and 0x66.
                this[4] = Color.red(pointColor).toByte()
                this[5] = Color.green(pointColor).toByte()
                this[6] = Color.blue(pointColor).toByte()
                this[7] = Color.red(columnColor).toByte()
                this[8] = Color.green(columnColor).toByte()
                this[9] = Color.blue(columnColor).toByte()
                this[10] = sensitivity.toByte()
                this[11] = brightness.toByte()
                // 最后一个字节为校验和
                this[12] = CommandFrames.checksum(this, 12)
            }
        )
    }
}
