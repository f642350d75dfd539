/*
 * Wraps a TCP client with a main-thread heartbeat. Each received frame re-arms a 30 s timer. When
 * the timer fires, a query command is sent from a background thread and a check is scheduled 2 s
 * later. If pinging is still true when that check runs, no data has reset it, and a
 * ConnectNotifier is posted. Status callbacks become notifier posts on the main looper. close
 * drops the listener and pending messages before closing the socket.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.client

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.concurrent.thread
import device.tcp.client.ClientListener
import device.tcp.client.ConnectNotifier
import device.tcp.client.DisconnectNotifier
import device.tcp.client.TimeoutNotifier
import app.wifi.udp.CommandFrames
import app.socket.TcpClient

class LEDControllerClient2(ipAddress: String, port: Int) : TcpClient(ipAddress, port) {
    var pinging: Boolean = false
    var stopped: Boolean = false
    var listener: ClientListener? = null

    @SuppressLint("HandlerLeak")
    val handel: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Heartbeat: send a query, then check 2 s later whether any data came back
            if (msg.what == 4) {
                if (stopped)
                    return
                // Only onData, through scheduleHeartbeat, clears pinging and removes this queued
                // message, so reaching here means the query got no reply within 2 s.
                if (pinging) {
                    post(ConnectNotifier(this@LEDControllerClient2))
                } else {
                    pinging = true
                    // The send runs off the main thread so the socket write never blocks the
                    // looper.
                    thread { send(CommandFrames.buildQueryCommand()) }
                    sendEmptyMessageDelayed(4, 2000)
                }
            }
        }
    }

    override fun close() {
        listener = null
        handel.removeCallbacksAndMessages(null)
        super.close()
    }

    override fun onStatus(status: Int) {
        when (status) {
            1 -> handel.post(ConnectNotifier(this))
            2 -> handel.post(DisconnectNotifier(this))
            3 -> {
                handel.post(TimeoutNotifier(this))
                // A timeout on a live connection restarts the 30 s heartbeat instead of leaving it
                // stopped.
                if (connected) scheduleHeartbeat()
            }
        }
    }

    override fun onData(raw: ByteArray, size: Int) {
        listener?.onResponse(host, raw.take(size).toByteArray())
        scheduleHeartbeat()
    }

    fun scheduleHeartbeat() {
        // Removing message 4 before re-adding it keeps at most one heartbeat timer queued; the
        // lock stops onData and onStatus from interleaving here.
        synchronized(this) {
            handel.removeMessages(4)
            if (!stopped) {
                handel.sendEmptyMessageDelayed(4, 30000)
                pinging = false
            }
        }
    }

}
