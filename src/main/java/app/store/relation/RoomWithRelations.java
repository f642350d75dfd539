/*
 * Loads a room with two id lists gathered by room_id: device ids from the devices table and group
 * ids from the groups table. Devices or groups still at room 0 appear only under a room whose id
 * is 0.
 */
package app.store.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import app.store.home.Room;
import app.store.device.Device2;
import app.store.group.Group2;

public class RoomWithRelations {
    @Embedded
    public Room room;
    @Relation(parentColumn = "room_id",
            entityColumn = "room_id",
            entity = Device2.class,
            projection = "device_id")
    public List<Long> deviceIds;
    @Relation(parentColumn = "room_id",
            entityColumn = "room_id",
            entity = Group2.class,
            projection = "group_id")
    public List<Long> groupIds;
}
