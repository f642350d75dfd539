/*
 * Builds a segmented timer-task frame from the timer_tasks list, passing the cloud flag and mode
 * through to CommandFrames.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.wifi.udp.CommandFrames

/**
 * 定时任务指令
 */
class TimerTasksCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        val list = params["timer_tasks"] as? List<*> ?: return null
        val isLocalOnline = params.getAsBoolean("isLocalOnline") ?: return null
        // The cloud flag is the inverse of isLocalOnline.
        val isCloud = !isLocalOnline
        
        // Exceptions from the segment builder result in null.
        return try {
            val packet = CommandFrames.buildSegmentCommand(list, isCloud, mode)
            CommandPool.obtain(packet)
        } catch (e: Exception) {
            null
        }
    }
}
