// Stand-in for an internal class of the Xiaomi push SDK (obfuscated name com.xiaomi.push.ii), which
// no registry serves: the members that app/push/util/ByteUtils.java calls, plain.
package com.xiaomi.push;

import java.nio.ByteBuffer;

/** A push packet: target, payload, action type, package, app id and whether it is encrypted. */
public class ii {
    public ib target;
    public ByteBuffer payload;
    public hm action;
    public boolean b_5;
    public boolean needAck;
    public String packageName;
    public String appId;

    public ii a(ib target) {
        this.target = target;
        return this;
    }

    public ii a(ByteBuffer payload) {
        this.payload = payload;
        return this;
    }

    public ii a(hm action) {
        this.action = action;
        return this;
    }

    public hm a() {
        return action;
    }

    /** Marks the payload as encrypted. */
    public ii a(boolean encrypted) {
        this.b_5 = encrypted;
        return this;
    }

    public boolean b_5() {
        return b_5;
    }

    public ii b(boolean needAck) {
        this.needAck = needAck;
        return this;
    }

    public ii b(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ii a(String appId) {
        this.appId = appId;
        return this;
    }

    public byte[] a_11() {
        if (payload == null) {
            return null;
        }
        ByteBuffer copy = payload.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }
}
