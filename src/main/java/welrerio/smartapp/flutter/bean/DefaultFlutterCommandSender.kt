/*
 * Sends device and group control requests from Flutter and turns device replies into ActionPayload
 * objects for the given DeviceResponseListener. Replies arrive by three paths: mesh notifications
 * through a local broadcast receiver, results of local TCP state queries run on a coroutine, and
 * MQTT messages delivered through the shared EventBus. Both registrations happen in init, so
 * replies only flow once an instance exists. sendCommands picks each request's send mode from its
 * channel and hands groups and single devices to the group or device manager.
 */
package welrerio.smartapp.flutter.bean

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.data.AppUtils
import app.data.ServiceLocator
import app.group.GroupManager
import app.device.DeviceManager
import app.flutter.callback.DeviceResponseListener
import app.device.channel.ActionPayload
import app.device.channel.ControlRequest
import mqtt.model.MqttPublishInfo
import wifi.util.ByteUtils
import wifi.util.GsonHelper
import org.greenrobot.eventbus.Subscribe
import welrerio.smartapp.WelrerioApp
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.manager.EventBusManager

class DefaultFlutterCommandSender(@JvmField val responseListener: DeviceResponseListener) {
    /**
     * Runs the local state queries off the caller's thread, so sendCommands doesn't wait for
     * replies.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The value goes through toString and toIntOrNull, so 2 or "2" gives true, while 0, 2.0, text
     * or a missing key gives false.
     */
    fun ControlRequest.hasResponseCount() =
        cmd["responseCount"]?.toString()?.toIntOrNull()?.let { it > 0 } ?: false

    //处理广播返回的数据
    @JvmField
    val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals(intent.action, "com.telink.bluetooth.light.ACTION_NOTIFICATION")) {
                val notify =
                    intent.getParcelableExtra<Parcelable>("com.telink.bluetooth.light.EXTRA_NOTIFY")
                if (notify != null) {
                    val json = AppUtils.toJson(notify)
                    json?.let {
                        val map = GsonHelper.getInstance().gson
                            .fromJson(json, MutableMap::class.java) as MutableMap<Any, Any>
                        val from = (map["src"]!!.toString().toDouble().toInt())
                        val devices =
                            (ServiceLocator.getDeviceManager() as DeviceManager).getDevices()
                        // Only the first mesh device whose meshAddress attribute equals the sender
                        // address is used; with no match the notification is dropped.
                        val device = devices.firstOrNull {
                            it.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value && it.selfAttr["meshAddress"].toString()
                                .toInt() == from
                        }
                        device?.let { it ->
                            val payload = ActionPayload()
                            payload.action = CommunicationChannel.TLK_MESH.toString()
                            payload.target = it.id.toString()
                            val params = hashMapOf<Any, Any?>()
                            params["meshAddress"] = from
                            params["opcode"] = (map["opcode"]!!.toString().toDouble().toInt())
                            // Each number is narrowed to a byte before hex encoding, so 255.0
                            // becomes -1.
                            params["hex"] =
                                ByteUtils.bytesToHexStringNoSpace((map["params"] as List<Double>).map { value -> value.toDouble().toInt().toByte() }.toByteArray())
                            payload.params = params
                            responseListener.onDeviceResponse(payload)
                        }
                    }
                }

            }
        }
    }

    init {
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBusManager.getSharedEventBus().isRegistered(this)) {
            EventBusManager.getSharedEventBus().register(this)
        }
        val filter = IntentFilter()
        filter.addAction("com.telink.bluetooth.light.ACTION_NOTIFICATION")
        // Registered with the local broadcast manager, so only broadcasts sent within this app
        // reach the receiver.
        LocalBroadcastManager.getInstance(WelrerioApp.instance).registerReceiver(notificationReceiver, filter)
    }

    fun sendCommands(messageQueue: List<ControlRequest>) {
        messageQueue.forEach { body ->
            try {
                val id = body.controlId
                // Channel names must equal enum names exactly: MQTT gives the internet mode, BLE
                // the local mode, and an unknown or null channel falls back to auto.
                val mode = (CommunicationChannel.values().find {
                    it.name == body.communicationChannel
                }?.zgSendCommandMode ?: ZGSendCommandMode.ZGSendCommandModeAuto)
                if ("GROUP" == body.exeType) {
                    val params = body.cmd.mapKeys { it.key.toString() }
                    val group = GroupManager.findGroup(id.toLong())
                    // An unknown group id skips the request without logging.
                    if (group != null) {
                        // A TCP_WIFI group that expects replies is sent device by device, so each
                        // member can take the local query path and report its own reply; other
                        // groups get one group command.
                        if (body.hasResponseCount() && group.entityType == EntityTypeEnum.TCP_WIFI.value) {
                            group.devIds.forEach {
                                sendDeviceCommand(it.toString(), params, true, mode, body.isImmediately)
                            }
                        } else {
                            GroupManager.sendCommand(
                                id.toLong(),
                                -1,
                                params,
                                mode
                            )
                        }
                    }
                } else {
                    val expectResponseData = body.hasResponseCount()
                    val params = body.cmd.mapKeys { it.key.toString() }
                    sendDeviceCommand(
                        id,
                        params,
                        expectResponseData,
                        mode,
                        body.isImmediately
                    )
                }
            } catch (e: Exception) {
                // a failed command does not stop the remaining ones
                Log.e("DefaultFlutterCommandSender", "sendCommands failed for ${body.controlId}", e)
            }
        }
    }

    fun sendDeviceCommand(
        id: String,
        param: Map<String, Any>,
        waitResponseData: Boolean,
        mode: ZGSendCommandMode,
        immediately: Boolean
    ) {
        val deviceManager =
            ServiceLocator.getDeviceManager() as DeviceManager
        val device = deviceManager.findDevice(id.toLong(), false)
        if (device != null) {
            // local holds only for TCP_WIFI devices when the mode is local, or auto while the
            // device is locally online; the internet mode never counts as local.
            val local =
                device.entityType == EntityTypeEnum.TCP_WIFI.value && (mode == ZGSendCommandMode.ZGSendCommandModeLocal || (mode == ZGSendCommandMode.ZGSendCommandModeAuto && device.isLocalOnline))
            // Only this branch reports a reply to the listener; every other case just sends the
            // command.
            if (waitResponseData && local) {
                scope.launch {
                    try {
                        val result = (ServiceLocator.getDeviceManager() as DeviceManager).queryState(
                            id.toLong(),
                            -1,
                            5000L,
                            false,
                            param
                        )
                        result?.let {
                            val payload = ActionPayload()
                            payload.target = id
                            payload.action = CommunicationChannel.TCP.name
                            val params = hashMapOf<String, Any>()
                            params["hex"] = ByteUtils.bytesToHexStringNoSpace(it.data)
                            // name is parsed as a base-10 Int, e.g. "16" gives 16; a non-numeric
                            // name throws, and the catch below drops the whole reply.
                            it.name?.let { opcodeInHex->
                                val opcode = opcodeInHex.toInt()
                                params["opcode"] = opcode
                            }
                            payload.params = params
                            responseListener.onDeviceResponse(payload)
                        }
                    } catch (e: Exception) {
                        // a failed query only drops this response
                    }
                }
            } else {
                (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                    id.toLong(),
                    false,
                    -1,
                    param,
                    immediately,
                    mode,
                )
            }
        }
    }

    /**
     * EventBus calls this for each posted MqttPublishInfo, on the posting thread since no thread
     * mode is set. expireTime becomes the target, topic the hex value and a non-null clientId,
     * parsed as an Int, the opcode.
     */
    @Subscribe
    public fun onMqttResponseEvent(deviceResponseData: MqttPublishInfo) {
        val payload = ActionPayload()
        payload.target = deviceResponseData.expireTime.toString()
        payload.action = CommunicationChannel.MQTT.name
        val params = hashMapOf<String, Any>()
        params["hex"] = deviceResponseData.topic
        deviceResponseData.clientId?.toInt()?.let {
            params["opcode"] = it
        }
        payload.params = params
        responseListener.onDeviceResponse(payload)
    }
}
