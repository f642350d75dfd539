package app.device.base

import java.util.ArrayDeque
import java.util.concurrent.Executors

/**
 * Paces the commands sent to one device: they go out in order on one background thread, at least
 * [intervalMs] apart; a command that has waited longer than [maxWaitMs] is dropped (a newer one
 * from the same slider follows), and at most [capacity] wait, the oldest giving way.
 * [send] picks [localSender] (TCP) or [remoteSender] (MQTT) for each command.
 */
class CommandSendControl<T>(
    private val intervalMs: Long,
    private val maxWaitMs: Long,
    private val capacity: Int,
    private val remoteSender: (T) -> Unit,
    private val localSender: (T) -> Unit,
) {
    private class Pending<T>(val command: T, val local: Boolean, val queuedAt: Long)

    private val queue = ArrayDeque<Pending<T>>()
    private val executor = Executors.newSingleThreadExecutor()
    private var lastSent = 0L

    fun send(command: T, local: Boolean) {
        synchronized(queue) {
            if (queue.size >= capacity) queue.pollFirst()
            queue.addLast(Pending(command, local, System.currentTimeMillis()))
        }
        executor.execute { drainOne() }
    }

    private fun drainOne() {
        val next = synchronized(queue) { queue.pollFirst() } ?: return
        val now = System.currentTimeMillis()
        val hasNewer = synchronized(queue) { queue.isNotEmpty() }
        if (hasNewer && now - next.queuedAt > maxWaitMs) return
        val wait = lastSent + intervalMs - now
        if (wait > 0) Thread.sleep(wait)
        lastSent = System.currentTimeMillis()
        if (next.local) localSender(next.command) else remoteSender(next.command)
    }
}
