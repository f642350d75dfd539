// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel (no registry
// serves the Flutter embedding): a named channel on a messenger whose messages a codec turns into
// bytes; the host answers each message through a reply.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message; its answer is dropped. */
    public void send(T message) {
        send(message, null);
    }

    /** Sends a message; callback, when given, gets the decoded answer. */
    public void send(T message, final Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message), callback == null ? null
                : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    /** Sets (or, with null, clears) the handler of this channel's incoming messages. */
    public void setMessageHandler(final MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) ->
                handler.onMessage(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }

    /** Handles the messages of one channel. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** Receives the answer to one message. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
