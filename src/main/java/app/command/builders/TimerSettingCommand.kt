/*
 * Requests timer settings by sending CommandFrames.buildPowerCommand with the inverted
 * isLocalOnline flag. Only the expected reply length depends on the device type.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.server.common.getAsBoolean
import app.wifi.udp.CommandFrames

class TimerSettingCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        if (params == null) return null
        val isLocalOnline = params.getAsBoolean("isLocalOnline") ?: return null
        return when (type) {
            // Types 7, 14, 37 and 53 expect a 94-byte reply and all other types expect 88; the
            // frame sent is the same in both cases.
            7, 14, 37, 53 -> {
                CommandPool.obtain(
                    CommandFrames.buildPowerCommand(!isLocalOnline),
                    responseSize = 94
                )
            }

            else -> {
                CommandPool.obtain(
                    CommandFrames.buildPowerCommand(!isLocalOnline),
                    responseSize = 88
                )
            }
        }
    }
}
