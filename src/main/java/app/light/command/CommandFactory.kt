package app.light.command

import app.light.command.model.CommandPacket

/**
 * Creates command packets for a specific command type.
 */
interface CommandFactory {
    /**
     * Create a command packet for the given [commandType] and [extra] parameters.
     * @return a [CommandPacket] or null if parameters are invalid
     */
    fun create(commandType: Int, extra: Map<String, Any>?): CommandPacket?
}
