// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.mipush.sdk.t),
// which no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.mipush.sdk;

/** A payload that could not be decrypted. */
public class t extends Exception {
    public t(String message, Throwable cause) {
        super(message, cause);
    }
}
