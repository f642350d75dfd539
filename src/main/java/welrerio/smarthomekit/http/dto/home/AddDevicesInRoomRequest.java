/*
 * Bundles device ids with a room id and a home id; the constructor stores the given list itself,
 * not a copy.
 */
package welrerio.smarthomekit.http.dto.home;

import java.util.List;

public class AddDevicesInRoomRequest {
    public List<Long> ids;
    public long roomId;
    public long homeId;

    public AddDevicesInRoomRequest(List<Long> ids, long roomId, long homeId) {
        this.ids = ids;
        this.roomId = roomId;
        this.homeId = homeId;
    }
}
