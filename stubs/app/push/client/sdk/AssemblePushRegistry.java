// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.client.sdk.AssemblePushRegistry that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.client.sdk;

import com.xiaomi.mipush.sdk.d_2;

import java.util.EnumMap;
import java.util.Map;

/** Where each third-party push channel's manager is made: a class and its static factory method. */
public class AssemblePushRegistry {
    public static final Map<d_2, Entry> entries = new EnumMap<>(d_2.class);

    public static class Entry {
        public final String className;
        public final String methodName;

        public Entry(String className, String methodName) {
            this.className = className;
            this.methodName = methodName;
        }
    }
}
