/*
 * Loads a device together with the ids of its groups: Room reads the deviceGroup rows whose dev_id
 * equals the device id and keeps only their group_id.
 */
package app.store.relation;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

import app.store.device.Device2;
import app.store.group.DeviceGroup;

public class DeviceWithGroups {
    @Embedded
    public Device2 device;
    @Relation(parentColumn = "device_id",
            entityColumn = "dev_id",
            entity = DeviceGroup.class,
            projection = "group_id")
    public List<Long> groupIds;
}
