package app.command

import java.util.LinkedList
import welrerio.smartapp.core.CommandTarget

/**
 * Object pool for CommandWrap instances.
 *
 * Reuses pooled instances when available and creates new ones otherwise.
 */
object CommandPool {
    /** Pool storage for reusable CommandWrap instances */
    private val pool = LinkedList<CommandWrap>()

    /**
     * Obtain a CommandWrap instance from the pool or create a new one.
     *
     * @param deviceId Target device identifier
     * @param commandId Command identifier
     * @param param Command parameters map
     * @param commandTarget Target of the command
     * @return CommandWrap instance ready for use
     */
    @JvmStatic
    fun obtain(deviceId: Long, commandId: Int, param: Map<String, Any>, commandTarget: CommandTarget): CommandWrap {
        // The lock is the class object, so every caller of obtain shares one lock around the pool.
        synchronized(CommandPool::class.java) {
            // Try to reuse existing instance from pool
            val commandWrap = pool.pollLast()
            // Create new instance if pool is empty
                ?: return CommandWrap(deviceId, commandId, param, commandTarget)
            // Reconfigure reused instance with new parameters
            commandWrap.deviceId = deviceId
            // A reused instance keeps a reference to the caller's map, not a copy, so later
            // changes to that map show through.
            commandWrap.param = param
            commandWrap.commandId = commandId
            // The target is stored in the commandType field.
            commandWrap.commandType = commandTarget
            return commandWrap
        }
    }

    /** Same as recycle. */
    @JvmStatic
    fun collect(commandWrap: CommandWrap) = recycle(commandWrap)

    /** Hands a wrap back once it has been sent; the caller must not use it afterwards. */
    @JvmStatic
    fun recycle(commandWrap: CommandWrap) {
        synchronized(CommandPool::class.java) {
            pool.add(commandWrap)
        }
    }
}
