/*
 * Builds a gradual power on or off command. Mode 0 passes the fade seconds to the schedule
 * builder; any other mode builds a short 0x71 frame by hand.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsInt
import app.wifi.udp.CommandFrames

/**
 * 渐变开关机指令
 */
class GradualSwitchCommand : CommandFactory {
    override fun create(mode: Int, params: Map<String, Any>?): CommandPacket? {
        params ?: return null
        val isOpen = params["isOpen"] as? Boolean ?: return null
        // A missing GRADUAL_SECOND means 0; the value only reaches the mode 0 frame.
        val gradualSecond = params.getAsInt("GRADUAL_SECOND") ?: 0
        
        val data = if (mode == 0) {
            // Code 35 is passed when isOpen is true and 36 otherwise, followed by six zeros and
            // the fade seconds.
            CommandFrames.buildScheduleCommand(
                if (isOpen) 35 else 36, 0, 0, 0, 0, 0, 0, gradualSecond
            )
        } else {
            // 0x71 开关 0F checksum
            val bytes = ByteArray(4)
            bytes[0] = 0x71.toByte()
            // The second byte is 0x23 for open and 0x24 for closed, and the checksum fills the
            // fourth slot once the first three are set.
            bytes[1] = if (isOpen) 0x23.toByte() else 0x24.toByte()
            bytes[2] = 0x0F.toByte()
            bytes[3] = CommandFrames.checksum(bytes, 3)
            bytes
        }
        
        return CommandPool.obtain(data)
    }
}
