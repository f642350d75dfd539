/*
 * Describes one item placed in a room: its id, a type string, the room id and its display order in
 * both the home and the room. The block comment shows a sample whose type is WIFI_DEVICE, with
 * zero for both orders and for the room id. Those zeros match the defaults that a fresh instance
 * already has for these numeric fields.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;

public class RoomDevicesResponse implements Serializable {
    public int homeDisplayOrder;
    public long id;
    public int roomDisplayOrder;
    public long roomId;
    public String type;

    /**
     * id : 488740804435139
     * type : WIFI_DEVICE
     * homeDisplayOrder : 0
     * roomDisplayOrder : 0
     * roomId : 0
     */

    public int getHomeDisplayOrder() {
        return this.homeDisplayOrder;
    }

    public long getId() {
        return this.id;
    }

    public int getRoomDisplayOrder() {
        return this.roomDisplayOrder;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public String getType() {
        return this.type;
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
