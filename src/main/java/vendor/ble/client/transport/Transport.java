package vendor.ble.client.transport;

/**
 * A link to a light that carries whole messages: send one, and hear every one that arrives.
 */
public interface Transport {

    interface MessageHandler {
        void onMessage(byte[] message);
    }

    /** Sends one message; false when the link is not up. */
    boolean send(byte[] message);

    void setMessageHandler(MessageHandler handler);
}
