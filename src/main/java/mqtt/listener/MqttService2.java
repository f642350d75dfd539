/*
 * The bound MQTT service as MqttManager sees it: the binder is cast to this type, given a message
 * listener, connected with options, then used to subscribe and publish.
 */
package mqtt.listener;

import java.util.List;

import mqtt.model.MqttConnectOptions;

public interface MqttService2 {

    void connect(MqttConnectOptions options);

    void disconnect();

    boolean isConnected();

    boolean isSubscribed(String topic);

    void subscribe(List<String> topics);

    void publish(String topic, String message, int qos);

    void unsubscribe(String topic);

    void addMessageListener(MqttMessageListener listener);
}
