// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.config.GlobalConfigHolder that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.config;

public class GlobalConfigHolder {
    private static final GlobalConfigHolder instance = new GlobalConfigHolder();
    public final GlobalConfig config = new GlobalConfig();

    public static GlobalConfigHolder getInstance() {
        return instance;
    }
}
