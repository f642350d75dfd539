/*
 * Watches one mesh gateway over MQTT and reposts its messages as typed events on a shared
 * EventBus. The single wildcard topic is subscribed on connect and dropped on close. Matching
 * messages yield a numeric id from the topic, and the JSON payload's type selects the event
 * posted.
 */
package welrerio.smarthomekit.device.sdk.mqtt.receiver;

import androidx.annotation.Keep;

import app.device.tcp.handler.DeviceSubscriber;
import mqtt.model.MqttPublishInfo;
import mqtt.model.MqttTopicMessage;
import wifi.util.GsonHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;
import welrerio.smarthomekit.manager.EventBusManager;

public class PvtGatewayReceiver extends DeviceSubscriber {
    public List<String> topics;
    /**
     * handleMessage compares type against these entries by index 0, 1 and 2, so their order
     * matters.
     */
    public String[] statusTopics = {"device.status", "mesh.gateway.subStatus", "device.response"};
    public EventBus eventBus;

    public PvtGatewayReceiver(long deviceId) {
        this.eventBus = EventBusManager.getSharedEventBus();
        // The + matches any single level, so for id 12 the topic prefix/12/+/device covers every
        // sub-device under this gateway.
        this.topics = Collections.singletonList(EntityTypeEnum.PVT_MESH_GATEWAY.getValue() + "/" + deviceId + "/+/device");
    }

    @Override
    public void onConnected() {
        requestSubscribe(topics);
    }

    @Override
    public void onClosed() {
        requestUnsubscribe(topics);
    }

    @Override
    public void onMessage(MqttTopicMessage mqttTopicMessage) {
        String topic = mqttTopicMessage.topic;
        if (topic.split("/")[0].equals(EntityTypeEnum.PVT_MESH_GATEWAY.getValue())) {
            try {
                String[] topicSplits = topic.split("/");
                // The id is the segment before the last: prefix/12/345/device splits into four
                // parts and index 2 yields 345. A non-numeric segment throws and is printed.
                String uuid = topicSplits[topicSplits.length - 2];
                handleMessage(Long.parseLong(uuid), mqttTopicMessage.message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A payload without type, or with a type matching no entry, posts nothing; parse errors are
     * printed, not rethrown.
     */
    public final void handleMessage(long uuid, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.getString("type");
            if (type.equals(this.statusTopics[0])) {
                boolean isOnline = jsonObject.getJSONObject("body").getBoolean("online");
                DeviceStatus deviceStatus = new DeviceStatus();
                deviceStatus.online = isOnline;
                deviceStatus.deviceId = uuid;
                this.eventBus.post(deviceStatus);
            } else if (type.equals(this.statusTopics[1])) {
                JSONArray data2 = jsonObject.getJSONArray("body");
                GsonHelper instance = GsonHelper.getInstance();
                String jSONArray = data2.toString();
                // Gson maps the body array into the event class, and the whole list is posted as
                // one event.
                List<PvtMeshDeviceRemoteSateEvent> list = instance.fromJsonList(jSONArray, PvtMeshDeviceRemoteSateEvent.class);
                this.eventBus.post(list);

            } else if (this.statusTopics[2].equals(type)) {
                JSONObject body = jsonObject.getJSONObject("body");
                try {
                    String code = body.getString("opCode");
                    String message = body.getString("value");
                    // The opCode and value are tagged with the mesh device entity type; missing
                    // keys are printed without aborting the outer handling.
                    MqttPublishInfo mqttPublishInfo = new MqttPublishInfo(uuid, EntityTypeEnum.PVT_MESH_DEVICE.getValue(), code, message);
                    this.eventBus.post(mqttPublishInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDisconnected() {
    }

    @Keep
    public static class PvtMeshDeviceRemoteSateEvent {
        public long deviceId;
        public boolean online;
        public String status;
    }

    public static class DeviceStatus {
        public boolean online;
        public long deviceId;
    }
}
