// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.il), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

/** A notification to the app: its id, app id and extras. */
public class il implements ix<il, String> {
    public final Map<String, String> fields = new HashMap<>();
    public HashMap<String, String> extras;

    @Override
    public Map<String, String> fields() {
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                fields.put("extra." + e.getKey(), e.getValue());
            }
        }
        return fields;
    }

    /** Sets the message id. */
    public il a(String id) {
        fields.put("id", id);
        return this;
    }

    /** Sets the app id. */
    public il b(String appId) {
        fields.put("appId", appId);
        return this;
    }

    public il a(HashMap<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public Map<String, String> a_5() {
        if (extras == null) {
            extras = new HashMap<>();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getKey().startsWith("extra.")) {
                    extras.put(e.getKey().substring(6), e.getValue());
                }
            }
        }
        return extras;
    }
}
