/*
 * Bridges Dart device control to the native device and home managers. onAttachedToEngine builds
 * flutterUpdateApi, registers four pigeon channels whose handlers pass the message, its reply and
 * this plugin to DeviceResultHelper, then registers with EventBus. Device responses and
 * DeviceUpdateEvents go back to Dart over NativeDeviceControlCallbackApi channels built on
 * flutterUpdateApi.channel, so attach must come first; detach stops event updates.
 */
package app.flutter.device

import app.device.DeviceManager
import app.data.ServiceLocator
import app.flutter.callback.DeviceResponseListener
import app.device.channel.ActionPayload
import app.device.channel.CommandsRequest
import app.device.channel.ControlRequest
import app.device.channel.DeviceInfo
import app.device.channel.DeviceRequest
import app.device.channel.DeviceResultHelper
import app.device.channel.DeviceService
import app.device.channel.GroupInfo
import app.device.channel.GroupRequest
import app.device.channel.MessageChannelHolder
import app.device.channel.ReplyHandlerOne
import app.device.channel.ReplyHandlerTwo
import app.device.channel.ResultCallback
import app.device.channel.ResultCode
import wifi.util.GsonHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import kotlin.math.ceil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.DeviceUpdateEvent
import welrerio.smartapp.core.home.HomeManager
import welrerio.smartapp.flutter.bean.CommunicationChannel
import welrerio.smartapp.flutter.bean.DefaultFlutterCommandSender
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class DeviceControlPlugin : FlutterPlugin, DeviceService, DeviceResponseListener {
    /**
     * Set only in onAttachedToEngine; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterUpdateApi: MessageChannelHolder
    private val commandSender = DefaultFlutterCommandSender(this)

    /**
     * Reply sinks for the two callback channels; Dart's replies are ignored.
     */
    object DeviceUpdateCallback : MessageChannelHolder.Callback2<Void?> {
        override fun onResult(result: Void?) {}
    }

    object DeviceResponseCallback : MessageChannelHolder.Callback2<Void?> {
        override fun onResult(result: Void?) {}
    }

    /**
     * Reports resultCode 0 once sendCommands returns; no device outcome is awaited.
     */
    override fun control(arg: ControlRequest, result: ResultCallback<ResultCode>) {
        commandSender.sendCommands(listOf(arg))
        result.onResult(ResultCode().apply {
            resultCode = 0L
        })
    }

    override fun getGroup(arg: GroupRequest, result: ResultCallback<GroupInfo>) {
        // An unknown id throws IllegalArgumentException before result is called, so no GroupInfo
        // is sent.
        val group = (ServiceLocator.getHomeManager() as HomeManager).getGroupById(arg.groupId.toLong())
            ?: throw IllegalArgumentException("${arg.groupId} not found!!")
        result.onResult(GroupInfo().apply {
            id = group.createTime.toString()
            entityType = group.icon
            name = group.name
            // property is set only when the group's icon value equals PVT_MESH_DEVICE's value.
            if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value)
                property = hashMapOf(
                    Pair("meshAddress", group.enabled)
                )
        })
    }

    override fun executeCommands(arg: CommandsRequest, result: ResultCallback<ResultCode>) {
        // Elements must be JSON strings; Gson reads untyped JSON numbers as Double, so 1 arrives
        // as 1.0.
        val commands = arg.commands.map {
            GsonHelper.getInstance().fromJson(it as String, ControlRequest::class.java).apply {
                // whole-number values are stored back as Int
                (cmd as HashMap<Any?, Any?>).entries.forEach {
                    val value = it.value
                    // ceil(2.0) is 2.0, so 2.0 becomes 2; ceil(2.5) is 3.0, so 2.5 stays. toInt
                    // clamps out-of-range values, so 3.0E9 becomes 2147483647.
                    if (value is Number && ceil(value.toDouble()) == value.toDouble())
                        // Overwriting an existing key is not a structural change, so this write
                        // during iteration does not throw ConcurrentModificationException.
                        cmd[it.key] = value.toInt()
                }
            }
        }
        commandSender.sendCommands(commands)
        result.onResult(ResultCode().apply {
            resultCode = 0L
        })
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        flutterUpdateApi = MessageChannelHolder(binding.binaryMessenger)

        // Channel names must match the Dart side exactly, or that call finds no handler.
        BasicMessageChannel(
            binding.binaryMessenger,
            "dev.flutter.pigeon.FlutterDeviceControlApi.requestDeviceInfo",
            StandardMessageCodec()
        ).setMessageHandler { args, result ->
            DeviceResultHelper.handleGetDevice(this, args, result)
        }

        BasicMessageChannel(
            binding.binaryMessenger,
            "dev.flutter.pigeon.FlutterDeviceControlApi.requestGroupInfo",
            StandardMessageCodec()
        ).setMessageHandler { args, result ->
            DeviceResultHelper.handleGetGroup(this, args, result)
        }

        BasicMessageChannel(
            binding.binaryMessenger,
            "dev.flutter.pigeon.FlutterDeviceControlApi.pushCommand",
            StandardMessageCodec()
        ).setMessageHandler { args, result ->
            DeviceResultHelper.handleControl(this, args, result)
        }

        BasicMessageChannel(
            binding.binaryMessenger,
            "dev.flutter.pigeon.FlutterDeviceControlApi.pushCommandList",
            StandardMessageCodec()
        ).setMessageHandler { args, result ->
            DeviceResultHelper.handleCommands(this, args, result)
        }

        // Registered after flutterUpdateApi is set, so onDeviceUpdate never sees it uninitialized.
        EventBus.getDefault().register(this)
    }

    /**
     * As in getGroup, an unknown device id throws and result is not called.
     */
    override fun getDevice(arg: DeviceRequest, result: ResultCallback<DeviceInfo>) {
        val device = (ServiceLocator.getDeviceManager() as DeviceManager)
            .findDevice(arg.devId.toLong(), false)
            ?: throw IllegalArgumentException("${arg.devId} not found!!")

        result.onResult(buildDeviceInfo(device))
    }

    override fun onDeviceResponse(deviceResponse: ActionPayload) {
        // A new channel object is built per send on flutterUpdateApi.channel; action, target and
        // params become communicationChannel, devId and responseData.
        BasicMessageChannel(
            flutterUpdateApi.channel,
            "dev.flutter.pigeon.NativeDeviceControlCallbackApi.onReceiveDeviceResponse",
            StandardMessageCodec()
        ).send(
            hashMapOf(
                Pair("communicationChannel", deviceResponse.action),
                Pair("devId", deviceResponse.target),
                Pair("responseData", deviceResponse.params)
            ), ReplyHandlerTwo(DeviceResponseCallback)
        )
    }

    /**
     * Shared by getDevice and onDeviceUpdate, so both send the same layout.
     */
    private fun buildDeviceInfo(device: BaseDevice): DeviceInfo {
        return DeviceInfo().apply {
            deviceType = device.deviceType.toLong()
            // Throws NullPointerException when entityType matches no EntityTypeEnum value.
            entityType = EntityTypeEnum.values().find {
                it.value == device.entityType
            }!!.name
            id = device.id.toString()
            name = device.name
            productId = device.productId.toLong()
            macAddress = device.mac
            if (device.deviceState?.data != null) {
                stateData = device.deviceState!!.data
            }
            version = device.version.toLong()
            val localChannels = arrayListOf<String>()
            val remoteChannels = arrayListOf<String>()
            // Only TCP_WIFI and PVT_MESH_DEVICE devices get a local channel. A mesh device online
            // both ways yields local [TLK_MESH] and remote [MQTT]; other types get an empty local
            // list.
            if (device.isLocalOnline) {
                when (device.entityType) {
                    EntityTypeEnum.TCP_WIFI.value -> {
                        localChannels.add(CommunicationChannel.TCP.name)
                    }
                    EntityTypeEnum.PVT_MESH_DEVICE.value -> {
                        localChannels.add(CommunicationChannel.TLK_MESH.name)
                    }
                }
            }
            if (device.isRemoteOnline) {
                remoteChannels.add(CommunicationChannel.MQTT.name)
            }
            this.localCommunicationChannels = localChannels
            this.remoteCommunicationChannels = remoteChannels
            // These are shallow copies: the DeviceInfo has its own maps but shares their values
            // with the device.
            property = HashMap(device.selfAttr)
            attributes = HashMap(device.customAttr)
        }
    }

    /**
     * MAIN delivery matters because Flutter channel sends must run on the platform main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceUpdate(deviceUpdateEvent: DeviceUpdateEvent) {
        val devices = arrayListOf(buildDeviceInfo(deviceUpdateEvent.device))
        BasicMessageChannel(
            flutterUpdateApi.channel,
            "dev.flutter.pigeon.NativeDeviceControlCallbackApi.onDeviceUpdate",
            StandardMessageCodec()
        ).send(
            hashMapOf(
                Pair("devices", devices)
            ), ReplyHandlerOne(DeviceUpdateCallback)
        )
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only event updates stop; flutterUpdateApi keeps its previous messenger.
        EventBus.getDefault().unregister(this)
    }
}
