/*
 * Pushes the Wi-Fi credentials and server address to the module found earlier over a UDP command
 * session, then resets the module. It needs activatorData to be set already by the detection step,
 * and it reads ssid and password from the activator. The outcome reaches the emitter as either one
 * Unit or a -201 error.
 */
package app.pair.wifi.activator

import app.home.base.task.Task
import app.server.common.AppHelper
import app.wifi.udp.DebugLog
import app.wifi.udp.WifiSession
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException

class ModuleWifiConfigurer<I>(private val activator: WifiActivator) : Task<ObservableEmitter<Unit>> {

    override fun apply(s: ObservableEmitter<Unit>) {
        // 1. 准备数据
        val module = activator.activatorData!!.module
        val moduleId = module.getModuleID()
        // The token is saved as serverHost and read back below as host, so the SOCKB command
        // carries it only when it is non-null.
        val (token, url) = WifiServerInfo.getTokenAndServer(moduleId)

        activator.serverHost = token
        if (url == null) {
            throw WifiActivatorException(-999, "server url not init!!")
        }

        val ip = activator.activatorData!!.module.getIp()
        val ssid = activator.ssid
        val password = activator.password
        val host = activator.serverHost

        // 2. 执行 WiFi 配置
        val session = WifiSession(ip)
        // code tracks progress: 11 before connecting, 1 to 3 after each step, and 0 on success. An
        // exception leaves the last step's value, and every path that ends with a nonzero code
        // also sets msg.
        var code = 11
        var msg: String? = null

        try {
            if (session.connect()) {
                AppHelper.enterCommandMode(session)
                code = 1
                session.sendAndWait("AT+WSSSID=$ssid\r", 8000)
                Thread.sleep(100)
                session.sendAndWait("AT+WSKEY=WPA2PSK,AES,$password\r", 8000)
                code = 2
                Thread.sleep(100)
                session.sendAndWait("AT+WMODE=STA\r", 8000)
                code = 3
                Thread.sleep(100)

                // 发送服务端连接指令
                val sockbCommand = if (host != null) {
                    "AT+SOCKB=$url,$host\r"
                } else {
                    "AT+SOCKB=$url\r"
                }
                session.sendAndWait(sockbCommand, 8000)

                // 发送复位指令
                for (i in 0..2) {
                    try {
                        val b = "AT+Z\r".toByteArray()
                        session.socket.send(b, session.host, 48899)
                        Thread.sleep(800)
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                code = 0
                msg = "No error message"
            } else {
                msg = "open udp error!"
                code = -99
            }
        } catch (e: Exception) {
            msg = e.message ?: e.toString()
        } finally {
            // 清理资源
            try {
                // Leaving command mode and closing the socket run on every path, and each failure
                // is only logged.
                AppHelper.exitCommandMode(session)
            } catch (e2: Exception) {
                DebugLog.log("existCMDModeTry  error:" + e2.message)
            }
            DebugLog.log("existCMDModeTry  OK")
            try {
                session.socket.close()
            } catch (e2: Exception) {
                DebugLog.log("existCMDModeTry  error:" + e2.message)
            }
            DebugLog.log("existCMDModeTry  OK")
        }

        // 3. 发送结果
        if (code == 0) {
            if (!s.isDisposed) s.onNext(Unit)
        } else {
            s.tryOnError(WifiActivatorException(-201, msg!!))
        }
        // onComplete only has an effect after onNext, because after tryOnError the emitter is
        // already terminated and ignores it.
        s.onComplete()
    }
}
