package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame

/**
 * The device time query (type 14): just the type. The light answers 0xE9 with its clock, laid out
 * as the time correction (PvtCMDMgr.getCommandForTimeCorrect) sets it.
 */
class QueryTimeCommand : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? =
        CommandDataPool.obtain(
            232.toByte(), // command code
            byteArrayOf(gatewayId.toByte())
        )
}
