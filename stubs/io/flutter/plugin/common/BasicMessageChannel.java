// Stand-in for the Flutter embedding's io.flutter.plugin.common.BasicMessageChannel (no registry
// serves the Flutter embedding): the reply callback through which the host answers a message.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {

    /** Receives the answer to one message. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
