/*
 * Reports a connection to the client's listener with the client's host, and does nothing when no
 * listener is set.
 */
package device.tcp.client

import welrerio.smarthomekit.device.sdk.tcp_wifi.client.LEDControllerClient2

/**
 * 连接设备通知
 */
class ConnectNotifier(private val client: LEDControllerClient2) : Runnable {
    override fun run() {
        this.client.listener?.run {
            val ip = this@ConnectNotifier.client.host
            this.onConnected(ip)
        }
    }
}
