// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.analytics.sdk.core.events.EventItemWrapper that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.analytics.sdk.core.events;

/** An event record as an upload item. */
public class EventItemWrapper implements EventItem {
    public final EventRecord record;

    public EventItemWrapper(EventRecord record) {
        this.record = record;
    }

    @Override
    public String content() {
        return record.content;
    }
}
