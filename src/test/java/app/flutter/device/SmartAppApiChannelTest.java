/*
 * Checks the reply paths of the Pigeon channels that SmartAppApiSetup registers on a DartExecutor.
 * A proxy stands in for SmartAppApiHost, and call plays the Flutter side: it sends a null message
 * on a named channel with StandardMessageCodec and returns the reply. A host method that throws
 * must come back as a map with an error entry and no result entry. After setUp with a null host,
 * the channel no longer answers.
 */
package app.flutter.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Flutter side's part of a Pigeon call: a message sent on a SmartAppApi channel reaches the
 * host that SmartAppApiSetup registered, and the answer comes back through the codec.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAppApiChannelTest {

    /**
     * Each channel name is Pigeon's prefix followed by the API name and the method name.
     */
    private static final String GLOBAL_PARAM = "dev.flutter.pigeon.SmartAppApi.getGlobalRequestParam";
    private static final String FEEDBACK_DATA = "dev.flutter.pigeon.SmartAppApi.getFeedbackInitData";

    /** A host that answers getGlobalRequestParam and fails every other call. */
    private static SmartAppApiHost host() {
        // Only getGlobalRequestParam returns a value; every other method, getFeedbackInitData
        // included, throws with the method name in its message.
        return (SmartAppApiHost) Proxy.newProxyInstance(SmartAppApiHost.class.getClassLoader(),
                new Class<?>[]{SmartAppApiHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getGlobalRequestParam")) {
                        GlobalRequestParam param = new GlobalRequestParam();
                        param.token = "token-1";
                        param.baseUrl = "http://127.0.0.1:8080";
                        return param;
                    }
                    throw new IllegalStateException(method.getName() + " not available");
                });
    }

    private static Object call(DartExecutor messenger, String channel) {
        // The reply is read as soon as send returns, so the test counts on the reply callback
        // having run by then; if it has not, null is returned.
        AtomicReference<Object> answer = new AtomicReference<>();
        new BasicMessageChannel<>(messenger, channel, new StandardMessageCodec()).send(null, answer::set);
        return answer.get();
    }

    @Test
    public void aFailingHostAnswersWithAnErrorAndATornDownChannelWithNothing() {
        DartExecutor messenger = new DartExecutor();
        SmartAppApiSetup.setUp(messenger, host());

        Map<?, ?> reply = (Map<?, ?>) call(messenger, FEEDBACK_DATA);
        assertTrue(reply.containsKey("error"));
        assertTrue(!reply.containsKey("result"));

        // With a null host, even the call that the host could answer gets a null reply.
        SmartAppApiSetup.setUp(messenger, null);
        assertNull(call(messenger, GLOBAL_PARAM));
    }
}
