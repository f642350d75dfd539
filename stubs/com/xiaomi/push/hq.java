// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.hq), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

/** Tiny data for upload; d() gives its content. */
public class hq {
    public String content;

    public String d() {
        return content;
    }
}
