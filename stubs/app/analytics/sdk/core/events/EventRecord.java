// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.events.EventRecord that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.events;

/** One event as recorded: its id, time and content. */
public class EventRecord {
    public String eventId;
    public long time;
    public String content;
}
