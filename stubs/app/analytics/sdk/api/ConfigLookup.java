// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.api.ConfigLookup that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.analytics.sdk.api;

import app.analytics.sdk.config.InstanceConfig;

import java.util.HashMap;
import java.util.Map;

/** The config of each analytics instance, by tag and type. */
public class ConfigLookup {
    public static final Map<String, InstanceConfig> configs = new HashMap<>();

    public static InstanceConfig findConfig(String tag, String type) {
        return configs.get(tag + "-" + type);
    }
}
