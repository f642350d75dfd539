/*
 * Sends a text message to a topic; MqttManager implements it.
 */
package mqtt.listener;

public interface MqttPublisher {

    void publish(String topic, String message);
}
