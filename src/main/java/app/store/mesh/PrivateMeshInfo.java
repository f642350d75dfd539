/*
 * Keeps mesh data for a home in the privateMeshInfo table, one row per mesh id with three string
 * columns. The cascading home_id foreign key deletes these rows with their Family. Because home_id
 * is only indexed and not unique, one home may hold several meshes.
 */
package app.store.mesh;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.store.home.Family;

@Entity(
        foreignKeys = @ForeignKey(entity = Family.class,
                parentColumns = "home_id",
                childColumns = "home_id",
                onDelete = ForeignKey.CASCADE),
        indices = @Index("home_id"),
        tableName = "privateMeshInfo"
)
public class PrivateMeshInfo {
    @PrimaryKey
    @ColumnInfo(name = "mesh_id")
    @NonNull
    public long meshId;

    @ColumnInfo(name = "home_id")
    public long homeId;

    @ColumnInfo(name = "mesh_key")
    public String meshKey;

    @ColumnInfo(name = "mess_pwd")
    public String messPwd;

    @ColumnInfo(name = "mesh_Ltk")
    public String meshLtk;
}
