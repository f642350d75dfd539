// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.instance.AnalyticsClientImpl that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.instance;

public class AnalyticsClientImpl implements AnalyticsClient {
    public final String tag;

    public AnalyticsClientImpl(String tag) {
        this.tag = tag;
    }

    @Override
    public String tag() {
        return tag;
    }
}
