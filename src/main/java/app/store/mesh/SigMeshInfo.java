/*
 * Declares the sigMeshInfo table with a cascading foreign key and an index on home_id toward
 * Family, although the class itself declares no fields.
 */
package app.store.mesh;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import app.store.home.Family;

@Entity(
        tableName = "sigMeshInfo",
        foreignKeys = @ForeignKey(entity = Family.class,
                parentColumns = "home_id",
                childColumns = "home_id",
                onDelete = ForeignKey.CASCADE),
        indices = @Index("home_id")
)
public class SigMeshInfo {
}
