/*
 * Turns the "timer_tasks" list into a timer frame with command code 242; a missing, non-list,
 * empty or longer-than-two list gives null.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import d.c.f.a.g.command.TimerTask2
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

class SendTimerCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? {
        return (params?.get("timer_tasks") as? List<*>)?.let { list ->
            if (list.isNotEmpty() && list.size <= 2) {
                // Only the first task is encoded; a second entry passes the size check but is not
                // sent.
                val command = PvtCMDMgr.getCommandForSendTimerItem(
                    gatewayId,
                    list[0] as TimerTask2?
                )
                CommandDataPool.obtain(
                    242.toByte(), // command code
                    command
                )
            } else null
        }
    }
}
