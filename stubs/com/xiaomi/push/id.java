// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.id), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

/** A notification; a(true) marks it as arriving unencrypted. */
public class id implements ix<id, String> {
    public final Map<String, String> fields = new HashMap<>();

    @Override
    public Map<String, String> fields() {
        return fields;
    }

    public id a(boolean plain) {
        fields.put("plain", String.valueOf(plain));
        return this;
    }
}
