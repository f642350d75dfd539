/*
 * Holds one home in the familys table. Its home_id primary key is the parent column that the
 * device, group, room, mesh and network tables reference with cascading deletes, so removing a
 * Family row removes the rows that point at it.
 */
package app.store.home;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "familys")
public class Family {
    @PrimaryKey
    @ColumnInfo(name = "home_id")
    public long homeId;
	public long lastSyncTime;
    @ColumnInfo(name = "display_order")
    public int displayOrder;
    @ColumnInfo(name = "create_time")
    public String createTime;
    @ColumnInfo(name = "update_time")
    public String updateTime;
    @ColumnInfo(name = "owner_uid")
    public long ownerUid;

    @ColumnInfo(name = "device_count")
    public int deviceCount;
	
    public String homeName;

    public String address;

    public boolean isShared;

    public boolean isOwner;

    public boolean isDefault;
}
