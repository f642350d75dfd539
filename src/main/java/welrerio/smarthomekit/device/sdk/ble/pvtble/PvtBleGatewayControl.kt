/*
 * Represents a mesh gateway that is driven over MQTT: commands become gateway frames published on
 * a control topic built from the restored user's uid. The init block decides whether the gateway
 * is usable; if it is, the instance subscribes to the shared event bus and makes sure one gateway
 * receiver is registered under a fixed key. Online state lives in deviceState, and event-bus
 * messages delivered on the main thread update it and notify listeners. onDestroy has to run so
 * the instance leaves the event bus.
 */
package welrerio.smarthomekit.device.sdk.ble.pvtble

import java.util.Locale
import java.util.function.Consumer
import wifi.util.ByteUtils
import app.base2.AppGlobals
import app.server.common.AppHelper
import app.server.callback.ApiValueCallback
import app.devicecache.DeviceCache
import app.devicecache.GroupCache
import app.device.base.AbstractDevice
import app.model.NamedBytes
import app.callback2.DeviceCallback
import app.device.model.DeviceSnapshot
import d.c.f.a.g.command.CommandFrame
import app.device.model.status.DefaultOnlineStatus
import app.device.model.status.OnlineStatus
import mqtt.MqttManager
import mqtt.listener.MqttClient
import mqtt.model.MqttEvent
import app.ble.pvt.command.CommandRegistry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.device.sdk.mqtt.cmd.GwSubControlCmd
import welrerio.smarthomekit.device.sdk.mqtt.cmd.getGWStatusCommand
import welrerio.smarthomekit.device.sdk.mqtt.cmd.getGwSubDeviceControlCommand
import welrerio.smarthomekit.device.sdk.mqtt.cmd.getSubDeviceStateCommand
import welrerio.smarthomekit.device.sdk.mqtt.receiver.PvtGatewayReceiver
import welrerio.smarthomekit.manager.EventBusManager
import welrerio.smarthomekit.user.sdk.bean.User

class PvtBleGatewayControl(devId: Long) : AbstractDevice(devId) {

    val mqttManager by lazy {
        MqttManager.getInstance()
    }

    /**
     * The one online-state object for this gateway: updateAttributes does nothing while it reports
     * offline, and getOnlineStatus hands out this same instance.
     */
    val deviceState = DefaultOnlineStatus()

    /**
     * Null when no user can be restored. Every publish in this class passes it unchanged, so
     * without a user the topic given to publish is null.
     */
    val controlTopic: String?

    override fun getEntityType(): EntityTypeEnum {
        return EntityTypeEnum.PVT_MESH_GATEWAY
    }

    init {
        val userService = AppHelper.getUserRepository()
        val restoreUser: User? = userService.restoreUser()
        val uid = restoreUser?.uid
        controlTopic = if (uid != null) {
            // For uid 42 this gives the entity type's value followed by /1/42/control.
            EntityTypeEnum.PVT_MESH_GATEWAY.value + "/" + 1 + "/" + uid + "/control"
        } else {
            null
        }
        val api = getDevice()
        // Only a device whose attributes carry meshAddress is treated as a live gateway; any other
        // device is marked offline and dropped from both caches.
        if (api != null && api.selfAttributes.get("meshAddress") != null) {
            // Registering only when absent keeps this instance from being registered on the bus a
            // second time.
            if (!EventBusManager.getSharedEventBus().isRegistered(this)) {
                EventBusManager.getSharedEventBus().register(this)
            }
            val key = "GETWAY_RECEVIER_KEY"
            // The receiver is shared through this fixed key: if none exists, one is created for
            // the device's home; if one already exists, gateway status is requested right away
            // instead.
            val client: MqttClient? = mqttManager.clients[key]
            if (client == null) {
                val receiver = PvtGatewayReceiver(api.homeId)
                //注册网关接收器mqtt
                mqttManager.addClient(key, receiver)
            } else {
                mqttManager.publish(controlTopic, getGWStatusCommand(devId))
            }
        } else {
            // Both flags are cleared and listeners told before the cache entries go, so listeners
            // see the gateway go offline first.
            deviceState.setRemoteOnline(false)
            deviceState.setLocalOnline(false)
            notifyListeners()
            //清楚缓存
            DeviceCache.devices.remove(devId)
            GroupCache.groups.remove(devId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getSharedEventBus().unregister(this)
    }

    override fun queryWithTimeout(cmd: Int, paramsMap: Map<String?, Any?>?, timeout: Long, listener: ApiValueCallback<NamedBytes?>) {
        // Queries are not supported; every call fails at once with code 404.
        listener.onError(404, "This device no response command")
    }

    override fun sendCommand(cmd: Int, paramsMap: Map<String, Any>?, sendCommandMode: ZGSendCommandMode) {
        // Both send paths ignore the send mode and go straight to updateAttributes.
        updateAttributes(cmd, paramsMap)
    }

    override fun sendCommandWithMode(cmd: Int, sendCommandMode: ZGSendCommandMode, params: Map<String, Any>?) {
        updateAttributes(cmd, params)
    }

    override fun onDeviceChanged() {
        // Posted to the main handler so the callbacks run on the main thread; the null check sits
        // inside because listeners is read only when the runnable runs.
        AppGlobals.mainHandler.post(Runnable {
            if (listeners == null) return@Runnable
            listeners.forEach(Consumer { callback: DeviceCallback -> callback.onDeviceAdded2(deviceId) })
        })
    }

    override fun onStatusChanged() {
        // The lookup and removal happen under the MqttManager class lock. Once the closed receiver
        // is gone, a gateway built afterwards finds no client under the key and registers a new
        // one.
        synchronized(MqttManager::class.java) {
            val remove: MqttClient? = mqttManager.clients.remove("GETWAY_RECEVIER_KEY")
            remove?.onClosed()
        }

        AppGlobals.mainHandler.post {
            if (listeners == null) return@post
            listeners.forEach(Consumer { callback: DeviceCallback -> callback.onDeviceRemoved2(deviceId) })
        }
    }

    override fun updateAttributes(cmd: Int, paramsMap: Map<String, Any>?) {
        // An offline gateway drops every command without notice, including the status request for
        // cmd 0.
        if (!deviceState.isOnline) return
        //处理网关的属性
        if (cmd == 0) {
            mqttManager.publish(controlTopic, getGWStatusCommand(deviceId))
            //处理子设备属性
        } else {
            if (paramsMap == null) return
            val devType = AppHelper.getAsInt(paramsMap, "PARAM_DEVICE_TYPE") ?: return
            val meshAddress = AppHelper.getAsInt(paramsMap, "PARAM_DEVICE_MESH_ADDRESS") ?: return
            val buildCommand: CommandFrame? = CommandRegistry.build(cmd, devType, paramsMap)
            // If the registry builds no frame for this cmd and device type, nothing is published.
            if (buildCommand != null) {
                // The frame's opcode byte and payload are sent as uppercase hex; a byte the helper
                // renders as 1a becomes 1A. dstAdr aims the frame at the sub-device's mesh
                // address.
                val payload: GwSubControlCmd.() -> Unit = {
                    opCode = ByteUtils.bytesToHexString(byteArrayOf(buildCommand.cmd)).uppercase(Locale.getDefault())
                    dstAdr = meshAddress
                    data = ByteUtils.bytesToHexString(buildCommand.payload).uppercase(Locale.getDefault())
                }
                //打包数据
                val portMessage = getGwSubDeviceControlCommand(deviceId, listOf(payload))
                //发布数据
                mqttManager.publish(controlTopic, portMessage)
            }
        }
    }

    override fun removeListener(listener: DeviceCallback?) {
        super.removeListener(listener)
    }

    override fun addListener(iDevListener: DeviceCallback) {
        super.addListener(iDevListener)
    }

    override fun getOnlineStatus(): OnlineStatus? {
        return deviceState
    }

    /**
     * 通知listener
     */
    fun notifyListeners() {
        if (listeners == null) return
        // Runs on the caller's thread, unlike onDeviceChanged. Each listener gets a new snapshot
        // of deviceState, with null as the second argument.
        listeners.forEach {
            it.onDeviceChanged(deviceId, DeviceSnapshot(deviceState, null))
        }
    }

    /**
     * Events for other gateways are ignored. On a change from offline to online, sub-device states
     * are requested first. The flag is set and listeners are told only when the online value
     * actually differs, so repeated reports cause no duplicate notifications.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gatewayStateChange(change: PvtGatewayReceiver.DeviceStatus) {
        //判断当前网关状态
        if (change.deviceId == deviceId) {
            if (!deviceState.isOnline && change.online) {
                mqttManager.publish(controlTopic, getSubDeviceStateCommand(deviceId))
            }
            if (deviceState.isOnline != change.online) {
                deviceState.isRemoteOnline = change.online
                notifyListeners()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMqttEventState(mqttStateEvent: MqttEvent) {
        val bundle = mqttStateEvent.data
        when (mqttStateEvent.what) {
            // Gateway status is requested only if the shared receiver exists and its first topic
            // is already subscribed.
            0 -> {
                val client: MqttClient? = MqttManager.getInstance().clients["GETWAY_RECEVIER_KEY"]
                if (client is PvtGatewayReceiver && MqttManager.getInstance().isSubscribed(client.topics.get(0))) {
                    mqttManager.publish(controlTopic, getGWStatusCommand(deviceId))
                }
            }

            // Status is published once the subscribe result lists the receiver's first topic; a
            // missing bundle or topic array ends handling.
            2 -> {
                if (bundle == null) return
                val successTopics = bundle.getStringArray("SUBSCRIBE_SUCCESS_TOPICS")
                if (successTopics == null) return
                // Nothing is sent if the key is missing or holds another client type.
                val client = MqttManager.getInstance().clients["GETWAY_RECEVIER_KEY"] as? PvtGatewayReceiver ?: return
                if (successTopics.contains(client.topics.get(0))) {
                    mqttManager.publish(controlTopic, getGWStatusCommand(deviceId))
                }
            }

            6 -> {
                // The check keeps repeated events from notifying listeners again once the gateway
                // is already offline.
                if (deviceState.isOnline) {
                    deviceState.isRemoteOnline = false
                    notifyListeners()
                }
            }
        }
    }
}
