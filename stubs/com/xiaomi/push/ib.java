// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.ib), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

/** The target of a packet: its channel and id. */
public class ib {
    public int a_8;
    public String a_6;
}
