package app.device.channel;

import k0.a.e.a.b;

/**
 * 持有 Flutter 消息通道
 */
public class MessageChannelHolder {
    /**
     * Message channel held for the holder's lifetime.
     */
    public final b channel;

    public MessageChannelHolder(b channel) { this.channel = channel; }

    public interface Callback2<T> { void onResult(T t); }
}
