package app.device.channel;

import k0.a.e.a.a;

/**
 * Same adapter as ReplyHandlerOne; the reply object is ignored and the listener is always called
 * with null.
 */
public final class ReplyHandlerTwo implements a.e {
    public final MessageChannelHolder.Callback2 callback;

    public ReplyHandlerTwo(MessageChannelHolder.Callback2 callback) { this.callback = callback; }

    @Override
    public final void a(Object o) {
        callback.onResult(null);
    }
}
