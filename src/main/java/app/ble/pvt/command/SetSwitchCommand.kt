package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import welrerio.smarthomekit.device.sdk.ble.pvtble.protocol.PvtCMDMgr

/**
 * The switch (type 7) as a mesh light takes it: its mode-and-brightness frame (208) in mode 1, at
 * full brightness to switch on and at 0 to switch off, since the light counts as on while its
 * brightness is not 0. A missing isOpen yields null and no frame.
 */
class SetSwitchCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? {
        val isOpen = params?.get("isOpen") as? Boolean ?: return null
        return CommandDataPool.obtain(
            208.toByte(), // command code
            PvtCMDMgr.getCommandForBrightness(1, if (isOpen) 100 else 0, gatewayId)
        )
    }
}
