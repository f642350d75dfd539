/*
 * Maps each home to one network id in the vble_networks table. Because home_id is both the primary
 * key and the foreign key to Family, a home has at most one row, and deleting the home deletes
 * that row.
 */
package app.store.mesh;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.store.home.Family;

@Entity(
        tableName = "vble_networks",
        foreignKeys = @ForeignKey(
                entity = Family.class,
                parentColumns = "home_id",
                childColumns = "home_id",
                onDelete = ForeignKey.CASCADE
        ),
        indices = @Index(value = "home_id")
)
public class VbleNetwork {
    @PrimaryKey
    @ColumnInfo(name = "home_id")
    public long homeId;

    @ColumnInfo(name = "network_id")
    public int networkId;
}
