// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.io_2),
// which no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

/** A feedback report. */
public class io_2 implements ix<io_2, String> {
    public final Map<String, String> fields = new HashMap<>();

    @Override
    public Map<String, String> fields() {
        return fields;
    }
}
