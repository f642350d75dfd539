/*
 * Callbacks for the events of a device connection, each given the device IP.
 */
package device.tcp.client

/**
 * 设备管理的监听器
 */
interface ClientListener {

    fun onConnected(ip: String)

    fun onDisconnected(ip: String)

    fun onTimeout(ip: String)

    fun onResponse(ip: String, data: ByteArray)
}
