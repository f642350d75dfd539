/*
 * Loads a group with the ids of its devices, taking dev_id from every deviceGroup row whose
 * group_id equals the group's id.
 */
package app.store.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import app.store.group.DeviceGroup;
import app.store.group.Group2;

public class GroupWithDevices {
    @Embedded
    public Group2 group;
    @Relation(parentColumn = "group_id",
            entityColumn = "group_id",
            entity = DeviceGroup.class,
            projection = "dev_id")
    public List<Long> deviceIds;
}
