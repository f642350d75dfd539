/*
 * Pairs a home id with a list of room ids. The constructor stores the given list itself, and
 * getRoomIds returns that same list.
 */
package welrerio.smarthomekit.http.dto.home;

import java.io.Serializable;
import java.util.List;

public class RoomIdListRequest implements Serializable {
    public long homeId;
    public List<Long> roomIds;

    public RoomIdListRequest(List<Long> roomIds, long homeId) {
        this.roomIds = roomIds;
        this.homeId = homeId;
    }

    public List<Long> getRoomIds() {
        return this.roomIds;
    }
}
