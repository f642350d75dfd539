// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (no registry
// serves the Flutter embedding). There is no Dart VM here: the executor is the engine's messenger,
// delivering each message in-process to the handler set for its channel, so the host's channels
// can be driven from Java the way the Dart side drives them.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            // Nobody listens on the channel: the sender gets a null answer.
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                if (reply != null) {
                    reply.rewind();
                }
                callback.reply(reply);
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }

    /** Whether a handler is set for the channel. */
    public boolean hasMessageHandler(String channel) {
        synchronized (handlers) {
            return handlers.containsKey(channel);
        }
    }
}
