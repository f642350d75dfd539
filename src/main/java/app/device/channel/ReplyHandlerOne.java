/*
 * A channel reply that ignores the reply payload and calls its callback with null, signalling only
 * that a reply came.
 */
package app.device.channel;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ReplyHandlerOne implements BasicMessageChannel.Reply {
    public final MessageChannelHolder.Callback2 callback;

    public ReplyHandlerOne(MessageChannelHolder.Callback2 callback) { this.callback = callback; }

    @Override
    public final void reply(Object o) {
        callback.onResult(null);
    }
}
