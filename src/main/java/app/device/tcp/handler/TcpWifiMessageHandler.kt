/*
 * Follows MQTT topics for one TCP Wi-Fi device and turns their JSON messages into event-bus posts.
 * It subscribes on connect and unsubscribes on close, while a disconnect leaves the subscription
 * alone. Status messages become a TcpDeviceRemoteState parsed from the body, and response messages
 * become a TcpDeviceRemoteState or an MqttPublishInfo depending on their value's prefix.
 */
package app.device.tcp.handler

import mqtt.model.MqttPublishInfo
import mqtt.model.MqttTopicMessage
import org.json.JSONObject
import wifi.util.GsonHelper
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.mqtt.receiver.TcpDeviceRemoteState
import welrerio.smarthomekit.manager.EventBusManager

class TcpWifiMessageHandler(deviceId: Long) : DeviceSubscriber() {

    /**
     * The + matches any single topic level between the device id and "device".
     */
    val topic: String = "${EntityTypeEnum.TCP_WIFI.value}/${deviceId}/+/device"
    override fun onConnected() {
        requestSubscribe(listOf(topic))
    }

    override fun onDisconnected() {
    }

    override fun onClosed() {
        requestUnsubscribe(listOf(topic))
    }

    override fun onMessage(message: MqttTopicMessage) {
        if (message.topic.contains(EntityTypeEnum.TCP_WIFI.value)) {
            val topicsSplit = message.topic.split("/")
            // The id comes from the level matched by +, not the constructor's id: "x/5/42/device"
            // gives 42, and a non-numeric level throws.
            val id = topicsSplit[topicsSplit.size - 2].toLong()
            val json = JSONObject(message.message)
            val type = json.getString("type")
            if (type == "device.status") {
                val body = json.getJSONObject("body").toString()
                val info = GsonHelper.getInstance().fromJson(body, TcpDeviceRemoteState::class.java)
                info.devId = id
                EventBusManager.getSharedEventBus().post(info)
            } else if (type == "device.response") {
                val body = json.getJSONObject("body")
                val cmd = body.getString("value")
                // Values longer than two characters starting with "81" are posted as state;
                // shorter values and other prefixes go out as publish info.
                if (cmd.length > 2 && "81" == cmd.take(2)) {
                    val info = TcpDeviceRemoteState(true, cmd)
                    info.devId = id
                    EventBusManager.getSharedEventBus().post(info)
                    return
                }
                val info = MqttPublishInfo(id, EntityTypeEnum.TCP_WIFI.value, cmd)
                EventBusManager.getSharedEventBus().post(info)
            }
        }
    }
}
