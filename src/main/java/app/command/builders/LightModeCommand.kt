/*
 * Converts a colour or white-light setting into a device frame, choosing the layout from the mode
 * argument. Mode 0 hands RGB or CCT values to CommandFrames.getPacket. The listed non-zero modes
 * build fixed-layout frames by hand, each ending in a checksum byte. Any other mode yields null,
 * and a finished frame is wrapped by CommandPool as write-only.
 */
package app.command.builders

import android.graphics.Color
import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsFloat
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames
import wifi.util.ByteUtils
import kotlin.math.roundToInt

/**
 * 灯光模式命令
 */
class LightModeCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        // color_mode is required for every mode, even though only the mode 0 branch reads it.
        val colorMode = params.getAsInt("color_mode") ?: return null
        // change_time defaults to 0 and only reaches the mode 0 packets; the hand-built frames use
        // fixed time values.
        val changeTime = params.getAsInt("change_time") ?: 0
        val isOld = mode == 0
        // 分支相关参数
        val rgb = params.getAsInt("rgb")
        val cct = params.getAsFloat("cct")
        val coolWhite = params.getAsFloat("cool_white")
        // In mode 0, color_mode 209 selects the RGB call and any other value selects the white
        // call; each returns null when its inputs are missing.
        val resultBytes: ByteArray? = if (isOld) {
            // mode 为 0 时统一由 getPacket 构造数据
            if (colorMode == 209) {
                if (rgb == null) return null
                CommandFrames.getPacket(true, Color.red(rgb), Color.green(rgb), Color.blue(rgb), changeTime)
            } else {
                if (cct == null || coolWhite == null) return null
                val scale = 100f
                // cct and cool_white are multiplied by 100 and truncated, so 0.5 gives 50 and
                // 0.999 gives 99.
                CommandFrames.getPacket(false, (cct * scale).toInt(), (coolWhite * scale).toInt(), 0, changeTime)
            }
        } else when (mode) {
            // 单通道亮度: 0x41 亮度 00 时间(2字节) 00 0F checksum
            33, 65 -> {
                if (coolWhite == null) return null
                // The time field is fixed at 10 here rather than taken from change_time.
                val time = ByteUtils.intToBytes(Math.round(10.0f))
                val bytes = ByteArray(8)
                bytes[0] = 0x41.toByte()
                // Brightness scales cool_white to 0..255 with rounding: 0.5 gives 127.5, which
                // rounds to 128 and is stored as the signed byte -128 (0x80).
                bytes[1] = Math.round(coolWhite * 255.0f).toByte()
                bytes[2] = 0
                bytes[3] = time[0]
                bytes[4] = time[1]
                bytes[5] = 0
                bytes[6] = 0x0F.toByte()
                bytes[7] = CommandFrames.checksum(bytes, 7)
                bytes
            }
            // RGB 9 字节: 0x41 R G B 00 00 F0 0F checksum
            37, 53, 7 -> {
                // Color.red, green and blue extract the 8-bit channels of the packed ARGB int,
                // dropping alpha.
                if (rgb == null) return null
                val bytes = ByteArray(9)
                bytes[0] = 0x41.toByte()
                bytes[1] = Color.red(rgb).toByte()
                bytes[2] = Color.green(rgb).toByte()
                bytes[3] = Color.blue(rgb).toByte()
                bytes[4] = 0
                bytes[5] = 0
                bytes[6] = 0xF0.toByte()
                bytes[7] = 0x0F.toByte()
                bytes[8] = CommandFrames.checksum(bytes, 8)
                bytes
            }
            // RGB 8 字节: 0x41 R G B 00 F0 0F checksum
            51, 68, 84, 6, 8 -> {
                // Same channels as the 9-byte layout, but with one fewer padding zero before 0xF0.
                if (rgb == null) return null
                val bytes = ByteArray(8)
                bytes[0] = 0x41.toByte()
                bytes[1] = Color.red(rgb).toByte()
                bytes[2] = Color.green(rgb).toByte()
                bytes[3] = Color.blue(rgb).toByte()
                bytes[4] = 0
                bytes[5] = 0xF0.toByte()
                bytes[6] = 0x0F.toByte()
                bytes[7] = CommandFrames.checksum(bytes, 7)
                bytes
            }
            // 双通道白光: 0x41 通道1 通道2 时间(2字节) 00 0F checksum
            82, 98 -> {
                if (coolWhite == null) return null
                // The two channels split cool_white over 128 and 127 steps: 1.0 gives 128 and 127,
                // and 0.5 gives 64 and 64 because 63.5 rounds up.
                val red = (coolWhite * 128.0f).roundToInt()
                val blue = (coolWhite * 127.0f).roundToInt()
                val changeBytes = ByteUtils.intToBytes(Math.round(1.0f))
                val bytes = ByteArray(8)
                bytes[0] = 0x41.toByte()
                bytes[1] = red.toByte()
                bytes[2] = blue.toByte()
                bytes[3] = changeBytes[0]
                bytes[4] = changeBytes[1]
                bytes[5] = 0
                bytes[6] = 0x0F.toByte()
                bytes[7] = CommandFrames.checksum(bytes, 7)
                bytes
            }
            // 比例与亮度: 0x36 0xB1 percentage brightness 00 00 时间(2字节) checksum
            9 -> {
                if (coolWhite == null) return null
                val red = (coolWhite * 128.0f).roundToInt()
                val blue = (coolWhite * 127.0f).roundToInt()
                val total = red + blue
                // percentage is blue's integer share of both channels: for cool_white 1.0 that is
                // 12700 / 255 = 49. The zero guard covers cool_white 0, where both channels are 0.
                val percentage = if (total == 0) 0 else (blue * 100 / total)
                val brightness = (coolWhite * 100).toInt()
                val changeBytes = ByteUtils.intToBytes(Math.round(1.0f))
                val bytes = ByteArray(9)
                bytes[0] = 0x36.toByte()
                bytes[1] = 0xB1.toByte()
                bytes[2] = percentage.toByte()
                bytes[3] = brightness.toByte()
                bytes[4] = 0
                bytes[5] = 0
                bytes[6] = changeBytes[0]
                bytes[7] = changeBytes[1]
                bytes[8] = CommandFrames.checksum(bytes, 8)
                bytes
            }
            else -> null
        }
        // Unlisted modes leave resultBytes null, so create returns null; otherwise the frame is
        // pooled with writeOnly set, unlike the other builders here.
        return resultBytes?.let { CommandPool.obtain(it, writeOnly = true) }
    }
}
