/*
 * Detects a Wi-Fi module on the LAN in three steps and emits the result as one DeviceState. It
 * finds the module by UDP broadcast, then queries its status over TCP to get the device type and
 * version and rejects unsupported combinations. It then reads the MAC over a UDP command session
 * and reads the firmware version. Each step retries, and on failure it throws a
 * WifiActivatorException with its own code (101, 104, -10, 102 or 103), which the Task caller gets
 * instead of an emission.
 */
package app.pair.wifi.activator

import android.os.Build
import android.text.TextUtils
import sdk.home.device.core.model.reply.frame.ReplyFrame
import app.device.model2.DeviceState
import app.home.base.task.Task
import app.server.common.AppHelper
import app.tcp.CommandClient
import app.wifi.udp.CommandFrames
import device.tcp.client.LanEndpoints
import app.wifi.udp.DebugLog
import app.wifi.udp.UdpBroadcastClient
import app.wifi.udp.WifiSession
import io.reactivex.ObservableEmitter
import welrerio.smartapp.core.device.data.DeviceCollect
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType
import welrerio.smarthomekit.device.sdk.tcp_wifi.activator.WifiActivatorException
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module

class ModuleDetectionSubscriber<I>(private val activator: WifiActivator) : Task<ObservableEmitter<DeviceState>> {

    override fun apply(emitter: ObservableEmitter<DeviceState>) {

        //step 1 load module
        var module: Module? = null
        // A value of -99 means the step has not yet succeeded, and only 0 lets a retry loop stop
        // early. The MAC and firmware steps reuse these same variables.
        var errorCode: Int = -99
        var errorMessage: String? = null
        val errorBuilder = StringBuilder()
        // Runs up to three rounds, each with a fresh UDP client that the finally block closes.
        for (retry in 0..2) {
            module = null
            errorCode = -99
            errorMessage = null
            val request = UdpBroadcastClient()
            try {
                if (request.open()) {
                    var attempt = 0
                    // Sends up to three broadcasts. An empty reply throws, and the catch sends
                    // AT+Q before retrying, while a reply that does not decode simply retries.
                    // Once attempt reaches 3 the send is skipped, and the loop ends with the
                    // timeout message.
                    while (true) {
                        try {
                            if (attempt < 3) {
                                val response = request.sendAndWait("HF-A11ASSISTHREAD", 2000)
                                if (response == null || response.equals("", ignoreCase = true)) {
                                    throw Exception("Response empty")
                                }
                                module = Module.decodeBroadcast2Module(response)
                                if (module == null) {
                                    attempt++
                                    continue
                                }
                            }
                            if (module != null) {
                                errorCode = 0
                                errorMessage = "No error message"
                            } else {
                                errorMessage = "getModuleInfo response empty or time out"
                            }
                            break
                        } catch (e: Exception) {
                            e.printStackTrace()
                            request.send("AT+Q\r")
                            Thread.sleep(100)
                        }
                        attempt++
                    }
                } else {
                    errorMessage = "open udp error!"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                module = null
                errorCode = -99
                errorMessage = e.message
            } finally {
                try {
                    request.socket.close()
                    DebugLog.log("request.close()  OK")
                } catch (e2: Exception) {
                    DebugLog.log("request.close()  error:" + e2.message)
                }
            }
            if (errorCode == 0) {
                break
            } else if (retry == 0) {
                errorBuilder.append("upd 加载模块失败")
            }
            errorBuilder.append("$retry: $errorMessage\n")
        }
        if (errorCode != 0) {
            val message = errorBuilder.toString()
            throw WifiActivatorException(101, message)
        }

        //step 2 load status
        val ip: String = module!!.getIp()
        var errorCode_ble: Int = -99
        var errorMessage_ble: String? = "Response empty"
        var reply: ReplyFrame? = null
        // The second argument is whether the OS API level is at least 23. The finally block
        // disconnects the TCP client on every path.
        val client = CommandClient(ip, Build.VERSION.SDK_INT >= 23)
        try {
            if (!client.connect(LanEndpoints.tcpPort)) {
                errorMessage_ble = "Connection failed!"
            } else {
                reply = AppHelper.parseStatusV1(
                    client.request(CommandFrames.buildStatusQuery(), 5000, 14),
                    StatusDataFromType.LocalReport
                )
                // A null parse leaves errorCode_ble at -99 with the message "Response empty",
                // which leads to code 104.
                if (reply != null) {
                    errorCode_ble = 0
                    errorMessage_ble = "No error message"
                }
            }
        } catch (e: Exception) {
            errorMessage_ble = e.message
        } finally {
            client.disconnect()
        }
        if (errorCode_ble != 0) {
            throw WifiActivatorException(104, errorMessage_ble!!)
        }

        val deviceType: Int = reply!!.deviceType
        val versionNum: Int = reply.versionNum

        // AES-capable module, known device type, and no outdated AK firmware
        val moduleId: String = module.getModuleID()
        // Support needs an AES-capable module type and a device type in the TCP_WIFI product list.
        // Modules whose ID starts with AK are also rejected for types 14, 51 and 53 at version 3
        // or lower, and for type 68 at version 7 or lower. So AK with type 51 at version 4 passes,
        // type 68 at version 7 fails, and other types pass at any version.
        val moduleType = AppHelper.createModuleType(moduleId)
        val supported = moduleType.enableAES() &&
                DeviceCollect.getEntityProductIds(EntityTypeEnum.TCP_WIFI.value).contains(deviceType) &&
                !(moduleId.startsWith("AK") &&
                        (if (deviceType == 14 || deviceType == 51 || deviceType == 53) versionNum <= 3
                        else deviceType == 68 && versionNum <= 7))
        if (!supported) {
            throw WifiActivatorException(-10, "UnSupport Device")
        }

        //step 3 load MAC & FIRMWARE VERSION
        var mac: String? = null
        val macErrorBuilder = StringBuilder()
        for (retry in 0..2) {
            mac = null
            errorCode = -99
            errorMessage = null
            // Runs up to three rounds again, each opening a new session on the module's IP and
            // entering command mode before asking for the MAC.
            val session = WifiSession(ip)
            try {
                if (!session.open(0)) {
                    errorMessage = "open udp error!"
                } else {
                    AppHelper.enterCommandMode(session)
                    errorMessage = "No error message"
                    for (attempt in 0 until 3) {
                        val response = session.sendAndWait("AT+MACID\r", 5000)
                        // Sends up to three AT+MACID requests per round, and the MAC is whatever
                        // follows "+ok=", so "+ok=001122" yields "001122".
                        if (response.startsWith("+ok=")) {
                            mac = response.substring(response.indexOf("+ok=") + 4)
                            errorCode = 0
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                errorMessage = e.message
            } finally {
                // Leaving command mode and closing the socket are tried separately, so a failed
                // exit still closes the socket.
                try {
                    AppHelper.exitCommandMode(session)
                    DebugLog.log("existCMDModeTry  OK")
                } catch (e2: Exception) {
                    DebugLog.log("existCMDModeTry  error:" + e2.message)
                }
                try {
                    session.socket.close()
                    DebugLog.log("request.close()  OK")
                } catch (e2: Exception) {
                    DebugLog.log("request.close()  error:" + e2.message)
                }
            }
            if (errorCode == 0) {
                break
            } else if (retry == 0) {
                macErrorBuilder.append("upd 加载MACID失败")
            }
            macErrorBuilder.append("$retry: $errorMessage\n")
        }
        if (errorCode != 0) {
            val message = macErrorBuilder.toString()
            throw WifiActivatorException(102, message)
        }

        // Whether the firmware query enters command mode depends on the module type derived from
        // the module ID.
        val needEnter2: Boolean = AppHelper.createModuleType(module.getModuleID()).needEnterCMDModeForATCommand()
        var realVersion: String? = null
        val firmwareErrorBuilder = StringBuilder()
        run {
            var retry = 0
            // A reply with code 0 and a non-empty value ends the loop. A code-0 reply with an
            // empty value is retried without adding anything to the error text.
            while (retry <= 2) {
                realVersion = null
                errorCode = -99
                errorMessage = null
                val retVer = AppHelper.getFirmwareVersion(ip, needEnter2)
                if (retVer.code == 0) {
                    if (!TextUtils.isEmpty(retVer.value as CharSequence?)) {
                        realVersion = retVer.value as String
                        errorCode = 0
                        errorMessage = "No error message"
                        break
                    }
                } else {
                    if (retry == 0) {
                        firmwareErrorBuilder.append("upd 固件版本加载失败")
                    }
                    firmwareErrorBuilder.append("$retry: ${retVer.errorMessage}\n")
                }
                retry++
            }
        }
        if (errorCode != 0) {
            val message = firmwareErrorBuilder.toString()
            throw WifiActivatorException(103, message)
        }

        // The firmware version is stored in ssid and the status version number in status, so
        // consumers must read them from those fields.
        val state = DeviceState()
        state.module = module
        state.mac = mac
        state.ssid = realVersion
        state.type = deviceType
        state.status = versionNum
        // onNext is skipped once the subscriber has disposed, but onComplete is still called.
        if (!emitter.isDisposed) {
            emitter.onNext(state)
        }
        emitter.onComplete()
    }
}
