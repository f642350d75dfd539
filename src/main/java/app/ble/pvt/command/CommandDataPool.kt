package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame
import java.util.LinkedList

/** Pool of [CommandFrame]s; a frame goes back with [recycle] once it has been sent. */
object CommandDataPool {
    private val pool = LinkedList<CommandFrame>()

    @Synchronized
    fun obtain(cmd: Byte, payload: ByteArray?): CommandFrame {
        val frame = pool.pollLast() ?: return CommandFrame(cmd, payload)
        frame.cmd = cmd
        frame.payload = payload
        return frame
    }

    @Synchronized
    fun recycle(frame: CommandFrame) {
        frame.payload = null
        pool.add(frame)
    }
}
