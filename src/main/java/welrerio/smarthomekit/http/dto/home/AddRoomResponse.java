/*
 * Carries a room id, held as a long, and that room's display order, each with a plain getter and
 * setter and no checks.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;

public class AddRoomResponse implements Serializable {
    public int displayOrder;
    public long roomId;

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
