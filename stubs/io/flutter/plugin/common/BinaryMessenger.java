// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (no registry
// serves the Flutter embedding): the messenger that the host's channels are bound to.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    /** Sends a message on the channel; the reply, if any, is dropped. */
    void send(String channel, ByteBuffer message);

    /** Sends a message on the channel; callback gets the answer, or null when nobody listens. */
    void send(String channel, ByteBuffer message, BinaryReply callback);

    /** Sets (or, with null, clears) the handler of the messages that arrive on the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Receives the answer to one message. */
    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    /** Handles the messages of one channel. */
    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
