// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.ThriftSerializer that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.core;

import com.xiaomi.push.ix;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** Writes a message's fields to bytes and reads them back (JSON here). */
public class ThriftSerializer {
    public static <T extends ix<T, ?>> byte[] toBytes(T message) {
        if (message == null) {
            return null;
        }
        return new JSONObject(message.fields()).toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void fromBytes(ix message, byte[] bytes) throws Exception {
        JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            message.fields().put(key, json.getString(key));
        }
    }
}
