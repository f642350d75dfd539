/*
 * Handles the commands it lists by running the default RGB parse, copying the result into a
 * mutable HashMap and removing the keys that do not apply to that command.
 */
package app.device.status.parser

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser

class FilteredStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0x33, 0x06, 0x44, 0x04, 0x54, 0x35, 0x25)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        val baseData = RgbStatusParser().parse(data, sourceData)
        return HashMap(baseData).apply {
            // Only the listed codes reach this parser, so the when needs no else branch; 0x25
            // drops just sortType, while 0x35 also drops wiringType.
            when (data.command) {
                // For 0x33, sort and wiring types are dropped only when the firmware version
                // (byte 10) is under 8.
                0x33 -> if (data.versionNum < 8) {  // 配置回复特殊处理
                    remove("wiringType")
                    remove("sortType")
                }

                0x06 -> remove("coolWhite")

                0x04, 0x44, 0x54 -> {
                    remove("wiringType")
                    remove("coolWhite")
                }

                0x35 -> {
                    remove("wiringType")
                    remove("sortType")
                }

                0x25 -> remove("sortType")

            }
        }
    }
}
