/*
 * Turns each UDP reply of a Wi-Fi scan into a Module and posts it to the DeviceDiscover handler as
 * message 0.
 */
package app.wifi.discover

import app.socket.UdpServer
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module
import welrerio.smarthomekit.device.sdk.tcp_wifi.scan.DeviceDiscover

class BleBroadcastListener internal constructor(private val deviceDiscover: DeviceDiscover) :
    UdpServer.PacketListener {

    override fun onPacket(byteData: ByteArray) {
        val ssid = String(byteData, 0, byteData.size)
        // Replies whose text equals this constant carry no device and are skipped.
        if (ssid == "HF-A11ASSISTHREAD") {
            return
        }
        val bleModule = Module.decodeBroadcast2Module(ssid)
        // Packets that decodeBroadcast2Module cannot parse give null and are dropped.
        if (bleModule == null) {
            return
        } else {
            val message = deviceDiscover.handler.obtainMessage(0)
            message.obj = bleModule
            deviceDiscover.handler.sendMessage(message)
        }
    }
}
