/*
 * Builds the status map for commands 0x52 and 0x62. Brightness comes from the sum of value2 and
 * value3, and cct is value3's share of that sum.
 */
package app.device.status.parser

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.NumberUtils

class ColorTempStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0x52, 0x62)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            this["colorFlag"] = 1
            this["isPower"] = data.isPower
            this["modeType"] = data.modeType
            this["speed"] = data.speed
            val v1 = NumberUtils.toUnsignedInt(data.value2, 0xFF).toFloat()
            val v2 = (data.value3.toInt() and 0xff).toFloat()
            val total = v1 + v2
            this["brightness"] = total / 255f
            // value2 at 30 and value3 at 90 give a total of 120, cct 0.75 and brightness ≈ 0.471;
            // the total > 0 check avoids dividing zero by zero.
            this["cct"] = if (total > 0f) v2 / total else 0f
        }
    }
}
