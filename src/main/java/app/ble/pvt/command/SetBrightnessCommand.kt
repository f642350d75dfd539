/*
 * Builds a brightness frame with command code 208 from "brightness" and "mode", both required;
 * null when params or either value is missing.
 */
package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

class SetBrightnessCommand : CommandBuilder {
    override fun build(gatewayId: Int, rawParams: Map<String, Any?>?): CommandFrame? {
        val params = rawParams ?: return null
        return AppHelper.getAsFloat(params, "brightness")?.let {
            AppHelper.getAsInt(params, "mode")?.let { mode ->
                val command = PvtCMDMgr.getCommandForBrightness(
                    mode,
                    (it * 100.0f).toInt(),
                    gatewayId
                )
                // A speed (0..1, the mode command's) follows, inverted onto 0..255 as the light
                // reports it back.
                val speed = AppHelper.getAsFloat(params, "speed")
                // Brightness is a fraction scaled to percent and truncated, so 0.756 gives 75; a
                // speed of 0.2 appends round(0.8 * 255) = 204 as one extra byte after the command.
                CommandDataPool.obtain(
                    208.toByte(), // command code
                    if (speed == null) command else command + Math.round((1 - speed) * 255).toByte()
                )
            }
        }
    }
}
