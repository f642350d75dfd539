/*
 * Links devices to groups within a home, each row pairing one device id with one group id. The key
 * is home, device and group together, so a device may belong to many groups but the same triple is
 * stored once. Deleting a Group2 or Device2 row deletes its links through the cascading foreign
 * keys, and the indexes on group_id and dev_id serve those lookups.
 */
package app.store.group;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;

import app.store.device.Device2;

@Entity(
        tableName = "deviceGroup",
        primaryKeys = { "home_id", "dev_id", "group_id" },
        foreignKeys = {
                @ForeignKey(entity = Group2.class,
                        parentColumns = "group_id",
                        childColumns = "group_id",
                        onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = Device2.class,
                		parentColumns = "device_id",
						childColumns = "dev_id",
						onDelete = ForeignKey.CASCADE)
        },
        indices = {
                @Index(value = "group_id"), @Index(value = "dev_id")
        }
)
public class DeviceGroup {
    @ColumnInfo(name = "home_id")
    public long homeId;

    @ColumnInfo(name = "dev_id")
    public long devId;

    @ColumnInfo(name = "group_id")
    public long groupId;

    public DeviceGroup(){}

    @Ignore
    public DeviceGroup(long homeId, long devId, long groupId) {
        this.homeId = homeId;
        this.devId = devId;
        this.groupId = groupId;
    }
}
