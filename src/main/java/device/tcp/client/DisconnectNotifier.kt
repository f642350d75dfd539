/*
 * Reports a disconnect to the client's listener with the client's host, and does nothing when no
 * listener is set.
 */
package device.tcp.client

import welrerio.smarthomekit.device.sdk.tcp_wifi.client.LEDControllerClient2

/**
 * 断开连接通知
 */
class DisconnectNotifier(private val client: LEDControllerClient2) : Runnable {
    override fun run() {
        this.client.listener?.run {
            val ip = this@DisconnectNotifier.client.host
            this.onDisconnected(ip)
        }
    }
}
