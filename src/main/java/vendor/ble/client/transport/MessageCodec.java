package vendor.ble.client.transport;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * The messages of the Bluetooth set-up protocol: UTF-8 JSON objects holding the command id
 * ("cmdId") and the payload ("payload"); a light's answer also holds a status code ("code").
 */
public class MessageCodec {

    public final Gson gson = new Gson();

    public byte[] encode(int cmdId, Object payload) {
        JsonObject message = new JsonObject();
        message.addProperty("cmdId", cmdId);
        if (payload instanceof byte[]) {
            message.addProperty("payload", new String((byte[]) payload, StandardCharsets.UTF_8));
        } else {
            message.add("payload", gson.toJsonTree(payload));
        }
        return message.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The message as JSON, or null when it is not a JSON object. */
    public JsonObject decode(byte[] message) {
        try {
            JsonElement element = JsonParser.parseString(new String(message, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T read(JsonObject message, Type type) {
        return gson.fromJson(message, type);
    }
}
