// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.ix), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.util.Map;

/** A push message: its fields by name, as the packet carries them. */
public interface ix<T extends ix<T, F>, F> {
    Map<String, String> fields();
}
