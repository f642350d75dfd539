package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

/**
 * The switch (type 7) as a mesh light takes it: its mode-and-brightness frame (208) in mode 1, at
 * full brightness to switch on and at 0 to switch off, since the light counts as on while its
 * brightness is not 0. After the percent come a 0 in the place of the mode command's speed (mode 1
 * has none) and the fade (GRADUAL_SECOND, in seconds as the Wi-Fi switch takes it) in tenths of a
 * second (2, high first), as a timer slot carries its duration; with none the light switches at
 * once. A missing isOpen yields null and no frame.
 */
class SetSwitchCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? {
        val isOpen = params?.get("isOpen") as? Boolean ?: return null
        val fade = (AppHelper.getAsInt(params, "GRADUAL_SECOND") ?: 0) * 10
        return CommandDataPool.obtain(
            208.toByte(), // command code
            PvtCMDMgr.getCommandForBrightness(1, if (isOpen) 100 else 0, gatewayId) +
                byteArrayOf(0, (fade shr 8).toByte(), fade.toByte())
        )
    }
}
