/*
 * Sends a decoded reply frame to the status parser registered for its command code and returns
 * that parser's key/value map. Parsers are tried in list order, and the first whose codes contain
 * the command wins. Any command that no parser lists goes to RgbStatusParser.
 */
package app.device.status

import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.status.parser.BrightnessStatusParser
import app.device.status.parser.ColorTempStatusParser
import app.device.status.parser.CctStatusParser
import app.device.status.parser.FilteredStatusParser
import app.device.status.parser.LightCountStatusParser
import app.device.status.parser.RgbCctStatusParser
import app.device.status.parser.RgbStatusParser

/**
 * Lookup takes the first match, so moving a parser up the list changes which one handles a code
 * that is listed twice.
 */
object StatusDecoder {
    // 解析器注册表
    private val PARSERS: List<StatusParser> = listOf(
        FilteredStatusParser(),         // 特殊命令过滤
        ColorTempStatusParser(),        // 色温命令
        BrightnessStatusParser(),       // 亮度命令
        LightCountStatusParser(),       // 灯珠颗数
        RgbCctStatusParser(),           // RGB+双白命令
        CctStatusParser()               // 双白命令
    )
    // 默认解析器
    private val FALLBACK_PARSER: StatusParser = RgbStatusParser()

    /**
     * 解码数据帧为状态信息
     * @param data 解析后的数据帧对象
     * @param sourceData 原始字节数据
     * @return 状态信息Map
     */
    fun decode(data: ReplyFrame, sourceData: ByteArray): Map<String, Any> {
        // 查找匹配命令的解析器
        val parser = PARSERS.firstOrNull { it.codes.contains(data.command) }

        // 使用匹配的解析器或默认解析器
        return parser?.parse(data, sourceData) ?: FALLBACK_PARSER.parse(data, sourceData)
    }
}
