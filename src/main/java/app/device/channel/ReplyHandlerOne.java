package app.device.channel;

import k0.a.e.a.a;

/**
 * Adapts a reply callback to a Callback2 listener; the reply payload is dropped and the listener
 * always receives null.
 */
public final class ReplyHandlerOne implements a.e {
    public final MessageChannelHolder.Callback2 callback;

    public ReplyHandlerOne(MessageChannelHolder.Callback2 callback) { this.callback = callback; }

    @Override
    public final void a(Object o) {
        callback.onResult(null);
    }
}
