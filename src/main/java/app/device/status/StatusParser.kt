package app.device.status

import sdk.home.device.core.model.reply.frame.ReplyFrame

/**
 * 状态解析器接口
 */
interface StatusParser {
    /**
     * These are the command codes this parser handles. StatusDecoder compares each frame's command
     * against them.
     */
    val codes: IntArray

    /**
     * 解析数据帧并返回状态信息
     *
     * @param data 解析后的数据帧对象
     * @param sourceData 原始字节数据
     * @return 状态信息Map
     */
    fun parse(data: ReplyFrame, sourceData: ByteArray): Map<String, Any>
}
