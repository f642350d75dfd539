/*
 * Sends native-to-Flutter calls over the stored messenger. loginResult builds a fresh channel on
 * each call and wraps the email as the message's only list element. It then discards the content
 * of Flutter's reply through ReplyHandlerAdapter.
 */
package app.flutter.device;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public class PigeonApiBase {
    public final BinaryMessenger channel;

    public PigeonApiBase(BinaryMessenger argBinaryMessenger) {
        this.channel = argBinaryMessenger;
    }

    /** Tells the Flutter side the email the user logged in with; callback runs once it answers. */
    public void loginResult(String email, ReplyCallback<Void> callback) {
        new BasicMessageChannel<>(channel, "dev.flutter.pigeon.SmartAppFlutterApi.loginResult", new StandardMessageCodec())
                .send(new java.util.ArrayList<Object>(java.util.Collections.singletonList(email)), new ReplyHandlerAdapter(callback));
    }

    public interface ReplyCallback<T> {
        void onReply(T value);
    }
}
