// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.instance.AnalyticsClient that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.instance;

/** One analytics instance. */
public interface AnalyticsClient {
    String tag();
}
