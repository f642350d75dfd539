/*
 * Serializable precondition for a scene: a loops string, optional start and end strings, and an
 * all-day flag. @Keep keeps the class and its members from being removed or renamed by code
 * shrinking.
 */
package welrerio.smarthomekit.scene.sdk.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PreCondition implements Serializable {

    /**
     * Leaves start and end null; only loops and allDay are set.
     */
    public PreCondition(String loops, boolean allDay) {
        this.loops = loops;
        this.allDay = allDay;
    }

    public String loops;
    public String start;
    public String end;
    public boolean allDay;

    public PreCondition() {
    }

    public String getEnd() {
        return end;
    }

    public String getLoops() {
        return loops;
    }

    public String getStart() {
        return start;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
