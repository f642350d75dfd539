/*
 * Builds the status map for commands 0xE1 and 0xE2. It takes power levels from status and speed,
 * and splits the two white channels into a ratio and a combined brightness.
 */
package app.device.status.parser

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.NumberUtils

/**
 * 双白命令解析器
 */
class CctStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0xE1, 0xE2)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            this["isPower"] = data.isPower
            this["modeType"] = data.modeType
            this["mainLightingPower"] = data.status    // 主灯功率
            this["assistLightingPower"] = data.speed   // 辅助灯功率
            val v1 = NumberUtils.toUnsignedInt(data.value3, 0xFF).toFloat()
            val v2 = (data.value2.toInt() and 0xff)
            val total = v1 + v2
            // With value3 at 60 and value2 at 20, total is 80, cct is 0.75 and brightness is
            // 80/255 ≈ 0.314; when both are zero, 0/0 gives NaN, which is stored as 0.
            val cct = v1 / total
            this["cct"] = if (cct.isNaN()) 0f else cct
            this["brightness"] = total / 255f
            this["assistBrightness"] = data.value4
        }
    }
}
