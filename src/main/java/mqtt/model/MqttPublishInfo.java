/*
 * Holds a message, its topic, an optional client id and an expiry time.
 */
package mqtt.model;

public class MqttPublishInfo {

    public MqttPublishInfo(long expireTime, String message, String clientId, String topic) {
        this.clientId = clientId;
        this.topic = topic;
        this.message = message;
        this.expireTime = expireTime;
    }

    /**
     * Leaves clientId null; the arguments come as expiry, message, then topic.
     */
    public MqttPublishInfo(long expireTime, String message, String topic) {
        this.topic = topic;
        this.message = message;
        this.expireTime = expireTime;
    }

    public String clientId;

    public String topic;

    public String message;

    public long expireTime;
}
