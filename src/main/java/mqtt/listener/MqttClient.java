/*
 * Per-client callbacks that MqttManager drives: onConnected on event 0 or at registration,
 * onDisconnected on event 6, and onMessage on event 10.
 */
package mqtt.listener;

import mqtt.model.MqttTopicMessage;

public interface MqttClient {

    /**
     * MQTTServiceに接続された時に呼び出されます。
     */
    void onConnected();

    /**
     * MQTTサーバーから切断された時に呼び出されます。
     */
    void onDisconnected();

    /**
     * MQTTServiceが終了した時によびだされます。
     */
    void onClosed();

    void onMessage(MqttTopicMessage message);

    void setCallback(MqttCallback callback);
}
