/*
 * Hands out CommandPacket instances, reusing pooled ones when available. Reused packets have all
 * three fields overwritten so no earlier state leaks.
 */
package app.light.command

import app.light.command.model.CommandPacket
import java.util.LinkedList

/** Object pool for reusing [CommandPacket] instances. */
object CommandPool {
    private val pool = LinkedList<CommandPacket>()

    @Synchronized
    fun obtain(data: ByteArray, responseSize: Int = 0, writeOnly: Boolean = false): CommandPacket {
        // Takes the most recently added packet; on an empty pool a new one is constructed.
        val e = pool.pollLast()
        return if (e != null) {
            e.data = data
            e.responseCount = responseSize
            e.broadcast = writeOnly
            e
        } else {
            CommandPacket(data, responseSize, writeOnly)
        }
    }
}
