// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name
// com.xiaomi.mipush.sdk.x$a), which no registry serves: the members that
// app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.mipush.sdk;

/** A manifest that lacks what the push SDK needs. */
public class x$a extends IllegalArgumentException {
    public x$a(String message) {
        super(message);
    }
}
