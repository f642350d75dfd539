/*
 * Adapts a codec reply to a void ReplyCallback: whatever Flutter sends back is dropped, and
 * onReply receives null.
 */
package app.flutter.device;

import io.flutter.plugin.common.BasicMessageChannel;

public final class ReplyHandlerAdapter implements BasicMessageChannel.Reply<Object> {
    public final PigeonApiBase.ReplyCallback<Void> callback;

    public ReplyHandlerAdapter(PigeonApiBase.ReplyCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public final void reply(Object ignored) {
        callback.onReply(null);
    }
}
