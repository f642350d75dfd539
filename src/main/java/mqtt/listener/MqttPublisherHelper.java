package mqtt.listener;

import mqtt.MqttManager;
import mqtt.model.MqttPublishRequest;

public final class MqttPublisherHelper {

    // Implementation of `MqttPublisher.publish(String, String)`; queues the message until the service is bound
    public static void publish(MqttPublisher publisher, String topic, String message) {
        // Works only when the publisher is a MqttManager; any other type throws
        // ClassCastException.
        MqttManager manager = (MqttManager) publisher;
        MqttService2 service = manager.service;
        if (service == null) {
            synchronized (manager.pendingPublishes) { // each light's sender publishes from its own thread
                service = manager.service;
                if (service == null) {
                    manager.pendingPublishes.add(new MqttPublishRequest(topic, 0, message));
                    return;
                }
            }
        }
        service.publish(topic, message, 0);
    }

}
