// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.instance.InstanceRegistry that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The analytics instances by tag. */
public class InstanceRegistry {
    private static final InstanceRegistry instance = new InstanceRegistry();
    public final Map<String, AnalyticsClientImpl> instances = new ConcurrentHashMap<>();

    public static InstanceRegistry getInstance() {
        return instance;
    }
}
