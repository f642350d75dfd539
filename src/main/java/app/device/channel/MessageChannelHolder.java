/*
 * Wraps a Flutter BinaryMessenger and declares a one-argument callback used by the reply handlers.
 */
package app.device.channel;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * 持有 Flutter 消息通道
 */
public class MessageChannelHolder {
    public final BinaryMessenger channel;

    public MessageChannelHolder(BinaryMessenger channel) { this.channel = channel; }

    /**
     * Receives one result value; both reply handlers always call it with null.
     */
    public interface Callback2<T> { void onResult(T t); }
}
