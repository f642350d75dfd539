/*
 * A channel reply that discards the payload and calls its callback with null, doing the same as
 * ReplyHandlerOne.
 */
package app.device.channel;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ReplyHandlerTwo implements BasicMessageChannel.Reply {
    public final MessageChannelHolder.Callback2 callback;

    public ReplyHandlerTwo(MessageChannelHolder.Callback2 callback) { this.callback = callback; }

    @Override
    public final void reply(Object o) {
        callback.onResult(null);
    }
}
