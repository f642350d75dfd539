package vendor.ble.client.transport;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Hands each answer that arrives to the call waiting for its command id.
 */
public class ResponseDispatcher implements Transport.MessageHandler {

    private final MessageCodec codec;
    private final Map<Integer, Object> pending;

    public ResponseDispatcher(MessageCodec codec, Map<Integer, Object> pending) {
        this.codec = codec;
        this.pending = pending;
    }

    /** Registers a wait for the answer to cmdId; call before sending the request. */
    public LinkedBlockingQueue<JsonObject> expect(int cmdId) {
        LinkedBlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
        pending.put(cmdId, queue);
        return queue;
    }

    /** The answer to cmdId, or null when none came within timeoutMs. */
    public JsonObject await(int cmdId, LinkedBlockingQueue<JsonObject> queue, long timeoutMs)
            throws InterruptedException {
        try {
            return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } finally {
            pending.remove(cmdId, queue);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(byte[] message) {
        JsonObject json = codec.decode(message);
        if (json == null || !json.has("cmdId")) {
            return;
        }
        Object waiting = pending.get(json.get("cmdId").getAsInt());
        if (waiting instanceof LinkedBlockingQueue) {
            ((LinkedBlockingQueue<JsonObject>) waiting).offer(json);
        }
    }
}
