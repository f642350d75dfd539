/*
 * Builds the status map for commands 0xA2 and 0xA3. It copies the frame fields into keys as they
 * come, without masking or scaling, and combines the two reserve bytes into lightCount.
 */
package app.device.status.parser

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.ByteUtils

/**
 * 灯珠颗数解析器
 */
class LightCountStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0xA2, 0xA3)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            this["isPower"] = data.isPower
            this["modeType"] = data.modeType               // 模式类型
            this["modeValue"] = data.status                // 模式值
            this["speed"] = data.speed                // 速度
            this["brightness"] = data.value2               // 亮度值
            this["green"] = data.value3                    // 绿光
            this["blue"] = data.value4                     // 蓝光
            this["warmWhite"] = data.value5                // 暖白光
            // ByteUtils.bytesToInt receives valueKeep2 as the first byte and valueKeep1 as the
            // second.
            this["lightCount"] = ByteUtils.bytesToInt(
                byteArrayOf(data.valueKeep2, data.valueKeep1)
            )
        }
    }
}
