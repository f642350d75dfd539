/*
 * Turns calls on a transmitter interface into protocol messages and their answers. The constructor
 * makes a ResponseDispatcher the transport's message handler. When the transport is a
 * GattTransport, the dispatcher shares its pendingRequests map, so waiting calls and arriving
 * answers meet there. TransmitHandler, used as a dynamic proxy's InvocationHandler, reads each
 * call's annotated arguments and encodes them with MessageCodec. It then either sends at once, or
 * returns a BleCall that registers with the dispatcher, sends, and waits for the answer with the
 * same command id.
 */
package vendor.ble.client.transport;

import com.example.blelibrary.client.annotaion.BytesBody;
import com.example.blelibrary.client.annotaion.CmdId;
import com.example.blelibrary.client.annotaion.JsonBody;
import com.example.blelibrary.client.annotaion.Publish;
import com.example.blelibrary.client.annotaion.Request;
import com.example.blelibrary.client.annotaion.Timeout;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vendor.ble.client.call.BleCall;
import vendor.ble.client.transport.gatt.GattTransport;

/**
 * Makes the calls of an annotated transmitter interface (such as WifiTransmitter) into messages
 * on a transport: a @Request method sends its command id (@CmdId) and body (@JsonBody or
 * @BytesBody) and returns a BleCall that waits, for @Timeout ms (5000 by default), for the answer
 * with the same command id, read as the BleCall's type; a @Publish method only sends.
 */
public class TransmitterFactory {

    public static final long DEFAULT_TIMEOUT_MS = 5000;

    public final Transport transport;
    public final MessageCodec codec = new MessageCodec();
    public final ResponseDispatcher dispatcher;

    public TransmitterFactory(Transport transport) {
        this.transport = transport;
        // Any other transport gets a fresh map that only this factory's dispatcher uses.
        Map<Integer, Object> pending = transport instanceof GattTransport
                ? ((GattTransport) transport).pendingRequests : new ConcurrentHashMap<>();
        this.dispatcher = new ResponseDispatcher(codec, pending);
        // From here each whole message the transport receives goes to the dispatcher, which routes
        // it by its "cmdId".
        transport.setMessageHandler(dispatcher);
    }

    public static class TransmitHandler implements InvocationHandler {
        private final Class<?> api;
        private final MessageCodec codec;
        private final ResponseDispatcher dispatcher;
        private final Transport transport;
        /**
         * One thread runs every request and publish of this handler in turn, so one request's
         * send-and-wait never overlaps another send; queued tasks wait in an unbounded queue.
         */
        private final ExecutorService executor = newIdleEndingExecutor();

        private static ExecutorService newIdleEndingExecutor() {
            ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            // Lets the single thread end after 60 s idle; the next task starts a new one.
            pool.allowCoreThreadTimeOut(true);
            return pool;
        }

        public TransmitHandler(Class<?> api, MessageCodec codec, ResponseDispatcher dispatcher, Transport transport) {
            this.api = api;
            this.codec = codec;
            this.dispatcher = dispatcher;
            this.transport = transport;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object's own methods get identity semantics and a fixed text, instead of being
            // encoded as messages.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getSimpleName() + " transmitter";
                }
            }
            // Defaults for arguments that carry no annotation: command id 0, DEFAULT_TIMEOUT_MS,
            // and an empty string as the body.
            int cmdId = 0;
            long timeout = DEFAULT_TIMEOUT_MS;
            Object body = "";
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof CmdId) {
                        // The @CmdId argument is unboxed as an Integer, while @Timeout accepts any
                        // Number, e.g. 8000 or 8000L.
                        cmdId = (Integer) args[i];
                    } else if (a instanceof Timeout) {
                        timeout = ((Number) args[i]).longValue();
                    } else if (a instanceof JsonBody || a instanceof BytesBody) {
                        // When several parameters carry a body annotation, the last one wins.
                        body = args[i];
                    }
                }
            }
            // Publish and request send the same encoded bytes; a publish returns null, so its
            // caller never sees whether send succeeded.
            final byte[] message = codec.encode(cmdId, body);
            if (method.isAnnotationPresent(Publish.class)) {
                executor.execute(() -> transport.send(message));
                return null;
            }
            if (!method.isAnnotationPresent(Request.class)) {
                throw new UnsupportedOperationException(method.getName() + " is neither @Request nor @Publish");
            }
            final int id = cmdId;
            final long wait = timeout;
            // The answer is read as the return type's first type argument, e.g. BleCall<Status>
            // reads it as Status. A @Request method must therefore declare a parameterized return
            // type.
            final Type answerType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            return new BleCall<Object>(() -> {
                // Registering before sending means an answer that arrives before await starts is
                // still caught in the queue.
                LinkedBlockingQueue<JsonObject> queue = dispatcher.expect(id);
                if (!transport.send(message)) {
                    throw new IllegalStateException("link is down");
                }
                // Whatever the outcome, await removes this registration; a null answer means wait
                // ms passed.
                JsonObject answer = dispatcher.await(id, queue, wait);
                if (answer == null) {
                    throw new TimeoutException("no answer to command " + id);
                }
                return codec.read(answer, answerType);
            }, wait + 1000, executor);
        }
    }
}
