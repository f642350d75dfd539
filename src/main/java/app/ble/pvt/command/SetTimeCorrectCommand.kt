/*
 * Builds the time-correction frame with command code 228; the gateway id and params are ignored,
 * so no missing input makes it return null early.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

class SetTimeCorrectCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? {
        val command = PvtCMDMgr.getCommandForTimeCorrect()
        return CommandDataPool.obtain(
            228.toByte(), // command code
            command
        )
    }
}
