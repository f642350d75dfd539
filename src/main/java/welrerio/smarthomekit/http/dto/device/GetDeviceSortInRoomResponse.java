/*
 * Gives one item's id, its room, and its display order in both the room and the home, with a type
 * string holding either "DEVICE" or "GROUP".
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

public class GetDeviceSortInRoomResponse implements Serializable {

    /**
     * Compare type against these constants with equals, for example TYPE_GROUP.equals(getType()),
     * which returns false instead of throwing when type is null. setType accepts any string, not
     * only these two.
     */
    public static final String TYPE_DEVICE = "DEVICE";
    public static final String TYPE_GROUP = "GROUP";

    public int homeDisplayOrder;
    public long id;
    public int roomDisplayOrder;
    public long roomId;
    public String type;

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public long getId() {
        return id;
    }

    public int getRoomDisplayOrder() {
        return roomDisplayOrder;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getType() {
        return type;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRoomDisplayOrder(int roomDisplayOrder) {
        this.roomDisplayOrder = roomDisplayOrder;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
