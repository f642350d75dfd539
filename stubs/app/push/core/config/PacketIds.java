// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.config.PacketIds that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.core.config;

import java.util.concurrent.atomic.AtomicLong;

/** Ids for outgoing packets, unique within the process. */
public class PacketIds {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    public static String nextId() {
        return "aw" + next.incrementAndGet();
    }
}
