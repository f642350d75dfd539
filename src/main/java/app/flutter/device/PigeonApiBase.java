package app.flutter.device;

import k0.a.e.a.b;

/**
 * Holds the messenger that subclasses use to talk to Flutter.
 */
public class PigeonApiBase {
    public final b channel;

    public PigeonApiBase(b argBinaryMessenger) {
        this.channel = argBinaryMessenger;
    }

    public interface ReplyCallback<T> {
        void onReply(T value);
    }
}
