// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.ip), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

/** A message sent to the app. */
public class ip implements ix<ip, String> {
    public final Map<String, String> fields = new HashMap<>();

    @Override
    public Map<String, String> fields() {
        return fields;
    }
}
