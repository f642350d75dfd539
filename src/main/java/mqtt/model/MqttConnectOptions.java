/*
 * Connection settings built through a nested Builder whose private constructor copies each builder
 * field; hashCode hashes exactly the eight fields equals compares, so equal options hash alike.
 */
package mqtt.model;

import java.util.Objects;

/**
 * Connection settings for MqttService2.connect. Value equality covers all fields but the local
 * address, so two option sets with the same content compare equal.
 */
public class MqttConnectOptions {

    /**
     * Mutable builder with public fields; build can be called again, and each call copies the
     * values current at that moment.
     */
    public static class Builder {

        public MqttConnectOptions build() {

            return new MqttConnectOptions(this);
        }


        public String clientId;
        public String username;
        public String password;
        /** Broker address such as tcp://host:1883. */
        public String serverUri;
        /**
         * Defaults are keepAlive 60 and cleanSession true unless changed before build.
         */
        public short keepAlive = 60;
        public boolean cleanSession = true;
        public String willTopic;
        public String willMessage;
    }

    /**
     * The local address is never set through the Builder, so the system picks it.
     */
    private MqttConnectOptions(Builder builder) {
        clientId = builder.clientId;
        username = builder.username;
        keepAlive = builder.keepAlive;
        cleanSession = builder.cleanSession;
        password = builder.password;
        // The builder's serverUri is stored as host.
        host = builder.serverUri;
        willTopic = builder.willTopic;
        willMessage = builder.willMessage;
    }


    public String clientId;
    public String username;
    public String password;
    public short keepAlive;
    public boolean cleanSession;
    public String willTopic;
    public String willMessage;
    public String host;
    public String localAddress;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a base instance.
        if (o == null || MqttConnectOptions.class != o.getClass()) {
            return false;
        }
        MqttConnectOptions that = (MqttConnectOptions) o;
        return keepAlive == that.keepAlive
                && cleanSession == that.cleanSession
                && Objects.equals(clientId, that.clientId)
                && Objects.equals(username, that.username)
                && Objects.equals(password, that.password)
                && Objects.equals(willTopic, that.willTopic)
                && Objects.equals(willMessage, that.willMessage)
                && Objects.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the short and boolean and combines them with the strings; a null
        // string adds 0.
        return Objects.hash(clientId, username, keepAlive, cleanSession, password, willTopic, willMessage, host);
    }
}
