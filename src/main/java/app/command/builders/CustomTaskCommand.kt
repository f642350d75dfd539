/*
 * Turns a SYM_CUSTOM_TASK list into a palette frame via CommandFrames and wraps it with
 * CommandPool; the mode argument is ignored.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.wifi.udp.CommandFrames

/**
 * 自定义任务指令，参数 SYM_CUSTOM_TASK
 */
class CustomTaskCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        val list = params?.get("SYM_CUSTOM_TASK") as? List<*> ?: return null
        // Any exception thrown while building the palette frame yields null instead of
        // propagating.
        return try {
            val packet = CommandFrames.buildPaletteCommand(list)
            CommandPool.obtain(packet)
        } catch (e: Exception) {
            null
        }
    }
}
