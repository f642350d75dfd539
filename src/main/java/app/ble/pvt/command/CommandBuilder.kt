package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame

/** Builds the mesh frame (command code and payload) of one command type. */
interface CommandBuilder {
    /** @return the frame, or null when [params] lack what the command needs */
    fun build(gatewayId: Int, params: Map<String, Any?>?): CommandFrame?
}
