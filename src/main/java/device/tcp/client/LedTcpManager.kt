/*
 * Runs LAN TCP traffic to devices along two paths. One-way commands go through long-lived clients
 * keyed by device token, and the connect and send work runs on a cached thread pool. Request and
 * reply traffic goes through per-IP CommandClient wrappers. sendAndWaitResponse opens them lazily,
 * and a main-looper message closes them once an IP has been idle for 10 seconds.
 */
package device.tcp.client

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.WorkerThread
import app.server.common.Logger
import app.tcp.CommandClient
import welrerio.smarthomekit.device.sdk.tcp_wifi.client.LEDControllerClient2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 设备管理
 */
object LedTcpManager {
    /**
     * ConnectTask and disconnect write this map under the interned token lock, while send reads it
     * without that lock.
     */
    val clients = ConcurrentHashMap<String, LEDControllerClient2>()
    /**
     * This is a plain HashMap, so every access synchronizes on the map itself.
     */
    private val responseTCPWraps = HashMap<String, ResponseTCPWrap>()
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    class ResponseTCPWrap(val ip: String) {
        var connected = false
        val ledCommandRequest = CommandClient(ip, true)
    }

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 1 is the idle close for the IP in msg.obj. It disconnects under the
                // wrapper's own lock, so it waits for any request in progress. It then removes the
                // wrapper, so the next call builds a new one.
                1 -> {
                    val ip = msg.obj as String
                    synchronized(responseTCPWraps) {
                        responseTCPWraps[ip]?.run {
                            synchronized(this) {
                                this.ledCommandRequest.disconnect()
                                this.connected = false
                            }
                        }
                        responseTCPWraps.remove(ip)
                    }
                    Logger.info("$ip wait response close")
                }
            }
        }
    }

    /**
     * 连接一个设备，token为设备的唯一标识
     */
    fun connect(token: String, ip: String, listener: ClientListener): Boolean {
        // Returns true as soon as the task is queued, whether or not the connection later
        // succeeds.
        this.executor.execute(ConnectTask(token, ip, LanEndpoints.tcpPort, listener))
        return true
    }

    /**
     * 根据token断开设备连接
     */
    fun disconnect(token: String) {
        // This locks on the interned token, the same monitor ConnectTask holds, so a close cannot
        // interleave with a reconnect for that token.
        synchronized(token.intern()) {
            val client = this.clients[token]
            client?.close()
            this.clients.remove(token)
        }
    }

    /**
     * 通过token对应的客户端发送指令
     */
    fun send(token: String, cmd: ByteArray) {
        // A token with no client is dropped silently. Each send runs as its own pool task, so call
        // order is not guaranteed.
        this.clients[token]?.run {
            this@LedTcpManager.executor.execute(SendCommandTask(this, cmd))
        }
    }

    /**
     * 向设备发送命令并等待命令回复
     */
    @WorkerThread
    fun sendAndWaitResponse(ip: String, size: Int, cmd: ByteArray, timeout: Long): ByteArray {
        // Cancels this IP's pending idle close before using the wrapper, so the wrapper is not
        // closed in the middle of the call.
        this.handler.removeMessages(1, ip)
        val wrap = synchronized(this.responseTCPWraps) {
            this.responseTCPWraps.getOrPut(ip) { ResponseTCPWrap(ip) }
        }

        return try { synchronized(wrap) {
            if (!wrap.connected) {
                Logger.info("${wrap.ip} start client")
                wrap.connected = wrap.ledCommandRequest.connect(LanEndpoints.tcpPort)
            }

            // A failed connect leaves connected false, so the next call tries again. The finally
            // block still schedules the close.
            if (!wrap.connected) {
                throw RuntimeException("connect ${wrap.ip} failed")
            }

            Logger.info("${wrap.ip} send response command")
            wrap.ledCommandRequest.request(cmd, timeout.toInt(), size)
        } } finally {
            // 10秒后关闭等待回复的连接
            val message = Message.obtain()
            message.obj = ip
            message.what = 1
            // This re-arms the idle close. Each call pushes it 10000 ms later.
            this.handler.sendMessageDelayed(message, 10000L)
        }
    }

    class SendCommandTask(private val client: LEDControllerClient2, private val cmd: ByteArray) :
        Runnable {
        override fun run() {
            this.client.send(this.cmd)
        }
    }
}
