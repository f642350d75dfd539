/*
 * Builds a wiring frame with command code 246 by passing "wiring_type" and "sort_type" with the
 * gateway id to the wiring encoder.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

class SetWiringCommand : CommandBuilder {
    override fun build(gatewayId: Int, rawParams: Map<String, Any?>?): CommandFrame? {
        val params = rawParams ?: return null
        // Both keys are required; if either is missing or not read as an int, the nested lets fall
        // through and the result is null.
        return AppHelper.getAsInt(params, "wiring_type")?.let {
            AppHelper.getAsInt(params, "sort_type")?.let { sortType ->
                val command = PvtCMDMgr.getCommandForWiring(
                    gatewayId,
                    it,
                    sortType
                )
                CommandDataPool.obtain(
                    246.toByte(), // command code
                    command
                )
            }
        }
    }
}
