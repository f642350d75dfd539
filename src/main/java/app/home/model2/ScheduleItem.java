/*
 * Holds one timestamp, which the constructor sets.
 */
package app.home.model2;

public class ScheduleItem {

    public long timestamp;

    public ScheduleItem(long timestamp, int index) {
        this.timestamp = timestamp;
    }
}
