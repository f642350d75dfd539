// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.events.EventItem that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.events;

/** One event as uploaded. */
public interface EventItem {
    String content();
}
