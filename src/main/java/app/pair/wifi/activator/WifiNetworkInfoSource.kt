package app.pair.wifi.activator

import com.example.blelibrary.protocol.WifiNetworkInfo
import app.device.model2.DeviceState
import k0.b.s
import k0.b.u
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

/**
 * Builds a DeviceState from Wi-Fi info read over BLE, taking type and version from the configured
 * device rather than from the reply.
 */
class WifiNetworkInfoSource<T>(private val activator: WifiActivator<*>) : u<DeviceState?> {

    override fun a(b: s<DeviceState?>) {
        val action = f0.j.l.a<WifiNetworkInfo> { info ->
            val mac = info.getMAC()
            val ip = info.getIp()
            val mid = info.getMID()

            val state = DeviceState().apply {
                this.module = Module(mac, ip, mid)
                this.mac = info.getMACID()
                status = activator.activatorBuilder.ledNetWFDevice.versionNum
                // ssid is left null here; in ModuleDetectionSubscriber the same field holds the
                // firmware version.
                ssid = null
                type = activator.activatorBuilder.ledNetWFDevice.deviceType
            }

            if (!b.isDisposed) {
                b.onSuccess(state)
            }
        }

        val errorConsumer = ActivatorErrorHandler<Any>(b)

        // 执行蓝牙操作
        activator.bleService!!.requestWifiNetworkInfo(action, errorConsumer)
    }

    /**
     * A BLE failure becomes code -5, with an empty message when the error has none.
     */
    class ActivatorErrorHandler<T>(private val emitter: s<DeviceState?>) : f0.j.l.a<Throwable> {
        override fun accept(error: Throwable) {
            val msg = error.message ?: ""
            emitter.tryOnError(WifiActivatorException(-5, msg))
        }
    }
}
