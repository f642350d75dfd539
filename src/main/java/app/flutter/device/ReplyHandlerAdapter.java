package app.flutter.device;

/**
 * Adapts a channel reply into a ReplyCallback<Void>, always passing null whatever the reply holds.
 */
public final class ReplyHandlerAdapter implements k0.a.e.a.a.e  {
    public final PigeonApiBase.ReplyCallback<Void> callback;

    public ReplyHandlerAdapter(PigeonApiBase.ReplyCallback<Void> callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ignored) {
        callback.onReply(null);
    }
}
