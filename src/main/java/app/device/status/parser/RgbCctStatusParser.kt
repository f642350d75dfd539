/*
 * Decodes replies to command 0x09 like the default RGB parser, with two differences: cct is value5
 * kept as a raw 0–255 int, and, unless the flag is 0xF0, brightness is valueKeep1 as a raw 0–255
 * float.
 */
package app.device.status.parser

import android.graphics.Color
import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.ColorUtils
import wifi.util.NumberUtils

/**
 * RGB + 双白解析器
 */
class RgbCctStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0x09)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            // valueKeep2 acts as a mode flag: 0x0F sets colorFlag to 1, 0xF0 takes brightness from
            // ColorUtils.getValue on the RGB color, and any other value gives colorFlag 0 with the
            // raw byte as brightness.
            val flag = NumberUtils.toUnsignedInt(data.valueKeep2, 0xFF)
            this["colorFlag"] = if (flag == 0x0F) 1 else 0
            this["modeType"] = data.modeType
            this["sortType"] = (data.status.toInt() and 0xf0) shr 4         // 排序类型
            this["wiringType"] = data.status.toInt() and 0x0f     // 接线模式
            this["speed"] = data.speed / 100.0f   // 速度
            val r = data.value2.toInt() and 0xff
            val g = data.value3.toInt() and 0xff
            val b = data.value4.toInt() and 0xff
            val rgb = Color.rgb(r, g, b)
            this["rgb"] = rgb
            this["cct"] = data.value5.toInt() and 0xff
            this["brightness"] = if (flag == 0xF0) {
                (ColorUtils.getValue(rgb))
            } else {
                (data.valueKeep1.toInt() and 0xff).toFloat()
            }
            this["isPower"] = data.isPower
        }
    }
}
