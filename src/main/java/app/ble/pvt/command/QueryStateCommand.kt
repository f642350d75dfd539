package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame

/**
 * A query of the light's state: type and what it asks for, [what]. No file names its opcode; 0xDA
 * is picked here, answered 0xDB starting with [what]: 2 (type 1), the light's settings as device
 * info reads them (bytes 4, 5 and 6: wiring type, sort type, power-on state); 3 (type 0x28), its
 * mode as the Christmas dim tab reads it (byte 1 the mode, 7 the speed as the mode command carries
 * it, 8 the brightness).
 */
class QueryStateCommand(private val what: Int) : CommandBuilder {
    override fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame? =
        CommandDataPool.obtain(
            218.toByte(), // command code
            byteArrayOf(gatewayId.toByte(), what.toByte())
        )
}
