package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import app.server.common.AppHelper

/**
 * The timer list query (type 11), one request a slot: type and the slot ("item_no"). The light
 * answers 0xE7 with the slot as DeviceDataLayer reads it (kept 1 or not, then the slot as
 * PvtCMDMgr.getCommandForSendTimerItem writes it after the type). A missing item_no yields null.
 */
class QueryTimerCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? {
        val itemNo = AppHelper.getAsInt(params ?: return null, "item_no") ?: return null
        return CommandDataPool.obtain(
            230.toByte(), // command code
            byteArrayOf(gatewayId.toByte(), itemNo.toByte())
        )
    }
}
