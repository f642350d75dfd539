/*
 * Type with no fields, constructed from a timestamp and an index.
 */
package app.home.model2;

public class TimeSlot {

    public TimeSlot(long timestamp, int index) {
    }
}
