/*
 * Stores one device group of a home in the groups table, keyed by the server's group id and
 * removed with its Family row through the cascading foreign key. The response constructor fills
 * only part of the columns, and Room itself uses the empty constructor.
 */
package app.store.group;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.store.home.Family;
import welrerio.smarthomekit.http.dto.group.GetGroupInfoResponse;

@Entity(tableName = "groups",
        foreignKeys = @ForeignKey(entity = Family.class,
        parentColumns = "home_id",
        childColumns = "home_id",
        onDelete = ForeignKey.CASCADE),
        indices = @Index("home_id"))
public class Group2 {
    @PrimaryKey
    @ColumnInfo(name = "group_id")
    public long groupId;

    @ColumnInfo(name = "home_id")
    public long homeId;

    public String name;

    @ColumnInfo(name = "device_type")
    public int deviceType;

    @ColumnInfo(name = "home_display_order")
    public int homeDisplayOrder;

	@ColumnInfo(name = "room_display_order")
    public int roomDisplayOrder;
	
	@ColumnInfo(name = "product_id")
    public String productId;
    
    @ColumnInfo(name = "entity_type")
    public String entityType;

    @ColumnInfo(name = "room_id")
    public long roomId;

    /**
     * The column name group_adress is part of the stored schema, so changing it changes the table.
     */
    @ColumnInfo(name = "group_adress")
    public int groupAddress;

    @ColumnInfo(name = "mesh_id")
    public long meshId;

    public Group2(){}

    /**
     * Room skips this constructor; room id, room display order, product id and mesh id are not
     * copied and stay 0 or null, so a group built here sits in room 0 until those fields are set.
     */
    @Ignore
    public Group2(GetGroupInfoResponse info) {
        this.groupId = info.getGroupId();
        this.homeId = info.getHomeId();
        this.deviceType = info.getDeviceType();
        this.homeDisplayOrder = info.getHomeDisplayOrder();
        this.entityType = info.getEntityType();
        this.groupAddress = info.getGroupAdress();
        this.name = info.getName();
    }
}
