/*
 * Fallback decoder: its codes list is empty, so StatusDecoder uses it only when no other parser
 * claims the command, and FilteredStatusParser builds on its map. It splits the layout nibbles,
 * packs the color bytes with Color.rgb, and derives cct and brightness from the cool and warm
 * bytes.
 */
package app.device.status.parser

import android.graphics.Color
import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.ColorUtils
import wifi.util.NumberUtils

/**
 * 默认解析器
 */
class RgbStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf()

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            val flag = NumberUtils.toUnsignedInt(data.valueKeep2, 0xFF)
            this["colorFlag"] = if (flag == 0x0F) 1 else 0
            this["modeType"] = data.modeType
            // The status byte holds two nibbles: 0x52 gives sortType 5 and wiringType 2.
            this["sortType"] = (data.status.toInt() and 0xf0) shr 4         // 排序类型
            this["wiringType"] = data.status.toInt() and 0x0f     // 接线模式
            this["speed"] = data.speed / 100.0f   // 速度
            val r = data.value2.toInt() and 0xff
            val g = data.value3.toInt() and 0xff
            val b = data.value4.toInt() and 0xff
            val rgb = Color.rgb(r, g, b)
            this["rgb"] = rgb

            val cool = (data.valueKeep1.toInt() and 0xff).toFloat()
            val warm = data.value5.toInt() and 0xff
            val total = cool + warm
            // Cool at 100 and warm at 155 give cct ≈ 0.392 and, unless the flag is 0xF0,
            // brightness 255/255 = 1.0; when both are zero the result is NaN, which is stored as
            // 0.
            val cct = cool / total
            this["cct"] = if (cct.isNaN()) 0f else cct
            this["brightness"] = if (flag == 0xF0) {
                ColorUtils.getValue(rgb)
            } else {
                total / 255f
            }
            this["isPower"] = data.isPower
        }
    }
}
