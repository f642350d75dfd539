/*
 * Wraps the fixed query frame from CommandFrames.buildQueryCommand in a pooled packet, ignoring
 * both the type and any parameters.
 */
package app.command.builders

import app.light.command.CommandFactory
import app.light.command.CommandPool
import app.light.command.model.CommandPacket
import app.wifi.udp.CommandFrames

class QueryCommand : CommandFactory {
    override fun create(type: Int, params: Map<String, Any>?): CommandPacket? {
        val queryCommand = CommandFrames.buildQueryCommand()
        return CommandPool.obtain(queryCommand)
    }
}
