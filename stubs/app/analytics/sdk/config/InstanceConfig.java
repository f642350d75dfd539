// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.config.InstanceConfig that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.config;

/** Settings of one analytics instance. */
public class InstanceConfig {
    public String channel;
}
