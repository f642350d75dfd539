/*
 * Builds a warm-white frame with command code 226 from the "warm_white" fraction; null when params
 * or the value is missing.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

class SetWarmWhiteCommand : CommandBuilder {
    override fun build(gatewayId: Int, rawParams: Map<String, Any?>?): CommandFrame? {
        val params = rawParams ?: return null
        return AppHelper.getAsFloat(params, "warm_white")?.let {
            // The fraction is scaled to 0..255 and truncated, so 0.5 gives 127; the two float
            // arguments are the same on every call.
            val command = PvtCMDMgr.getCommandForWarmWhite(
                (it * 255.0f).toInt(),
                gatewayId,
                0.2f,
                0.0f
            )
            CommandDataPool.obtain(
                226.toByte(), // command code
                command
            )
        }
    }
}
