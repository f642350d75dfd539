/*
 * Reports a timeout to the client's listener with the client's host, and does nothing when no
 * listener is set.
 */
package device.tcp.client

import welrerio.smarthomekit.device.sdk.tcp_wifi.client.LEDControllerClient2

/**
 * 设备超时通知
 */
class TimeoutNotifier(private val client: LEDControllerClient2) : Runnable {
    override fun run() {
        this.client.listener?.run {
            val ip = this@TimeoutNotifier.client.host
            this.onTimeout(ip)
        }
    }
}
