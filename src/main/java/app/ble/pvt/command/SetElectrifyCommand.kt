/*
 * Builds a two-byte frame with command code 205 from the gateway id and "electrifyState"; null
 * when either params or the state is missing.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper

class SetElectrifyCommand : CommandBuilder {
    override fun build(gatewayId: Int, rawParams: Map<String, Any?>?): CommandFrame? {
        val params = rawParams ?: return null
        return AppHelper.getAsInt(params, "electrifyState")?.let {
            // Both values keep only their low eight bits, so gateway id 300 is sent as 44.
            val byteArray = byteArrayOf(gatewayId.toByte(), it.toByte())
            CommandDataPool.obtain(
                205.toByte(), // command code
                byteArray
            )
        }
    }
}
