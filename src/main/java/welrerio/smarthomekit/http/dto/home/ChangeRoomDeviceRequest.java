/*
 * Collects a home id, a room id and a list of ids through setters and has no getters. setDevs
 * fills the ids field.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;
import java.util.List;

public class ChangeRoomDeviceRequest implements Serializable {
    public long homeId;
    public List<Long> ids;
    public long roomId;

    public void setDevs(List<Long> ids) {
        this.ids = ids;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
