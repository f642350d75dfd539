/*
 * Turns replies to commands 0x21 and 0x42 into a status map with colorFlag fixed at 1. Brightness
 * is value2 scaled as a fraction of 255, so 255 gives 1.0 and 128 gives about 0.502.
 */
package app.device.status.parser

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.StatusParser
import wifi.util.NumberUtils

class BrightnessStatusParser : StatusParser {
    override val codes: IntArray get() = intArrayOf(0x21, 0x42)

    override fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().apply {
            this["isPower"] = data.isPower
            this["modeType"] = data.modeType
            this["speed"] = data.speed
            this["colorFlag"] = 1
            this["brightness"] =
                (NumberUtils.toUnsignedInt(data.value2, 0xFF)) / 255f
        }
    }
}
