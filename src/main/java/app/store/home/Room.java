/*
 * Stores a room of a home in the rooms table and is deleted with its Family row. RoomWithRelations
 * gathers the ids of the devices and groups whose room_id equals this room's id.
 */
package app.store.home;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "rooms",
        foreignKeys = @ForeignKey(entity = Family.class,
                parentColumns = "home_id",
                childColumns = "home_id",
                onDelete = ForeignKey.CASCADE),
        indices = @Index("home_id")
)
public class Room {

    @PrimaryKey
    @ColumnInfo(name = "room_id")
    public long roomId;

    @ColumnInfo(name = "home_id")
    public long homeId;

    public String name;

    @ColumnInfo(name = "display_order")
    public int displayOrder;
}
