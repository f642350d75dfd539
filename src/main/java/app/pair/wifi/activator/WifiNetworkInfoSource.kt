/*
 * Asks the activator's BLE service for the device's network info and turns the reply into one
 * DeviceState. The module is built from the reported MAC, IP and MID. The type and version are
 * copied from the activator's builder device, because the BLE reply carries neither. Failures come
 * back through the nested handler as code -5.
 */
package app.pair.wifi.activator

import com.example.blelibrary.protocol.WifiNetworkInfo
import app.device.model2.DeviceState
import androidx.core.util.Consumer
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

class WifiNetworkInfoSource<T>(private val activator: WifiActivator) : SingleOnSubscribe<DeviceState?> {

    override fun subscribe(b: SingleEmitter<DeviceState?>) {
        val action = Consumer<WifiNetworkInfo> { info ->
            val mac = info.getMAC()
            val ip = info.getIp()
            val mid = info.getMID()

            val state = DeviceState().apply {
                this.module = Module(mac, ip, mid)
                this.mac = info.getMACID()
                status = activator.activatorBuilder.device.versionNum
                // No firmware version is known on this path, unlike the UDP detection path, which
                // stores it in ssid.
                ssid = null
                type = activator.activatorBuilder.device.deviceType
            }

            if (!b.isDisposed) {
                b.onSuccess(state)
            }
        }

        val errorConsumer = ActivatorErrorHandler<Any>(b)

        // 执行蓝牙操作
        activator.bleService!!.requestNetworkInfo(action, errorConsumer)
    }

    class ActivatorErrorHandler<T>(private val emitter: SingleEmitter<DeviceState?>) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            val msg = error.message ?: ""
            emitter.tryOnError(WifiActivatorException(-5, msg))
        }
    }
}
