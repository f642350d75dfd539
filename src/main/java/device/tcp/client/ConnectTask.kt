/*
 * Connects one device token and replaces any client that is already registered under that token.
 */
package device.tcp.client

import welrerio.smarthomekit.device.sdk.tcp_wifi.client.LEDControllerClient2

/**
 * 连接设备
 */
class ConnectTask(
    private val token: String,
    private val ip: String,
    private val port: Int,
    private val listener: ClientListener
) : Runnable {
    override fun run() {
        // Interning makes equal token strings share one monitor, the same one that
        // LedTcpManager.disconnect takes. As a result, connect and disconnect for one token run
        // one at a time.
        synchronized(this.token.intern()) {
            // 如果已有连接关闭它
            val client = LedTcpManager.clients[this.token]
            client?.close()

            // 连接设备
            val client2 = LEDControllerClient2(this.ip, this.port)
            client2.listener = this.listener
            LedTcpManager.clients[this.token] = client2
            client2.connect()
        }
    }
}
