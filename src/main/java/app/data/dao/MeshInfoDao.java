/*
 * Room DAO declaring a single query that loads the privateMeshInfo row for one home id.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.store.mesh.PrivateMeshInfo;

@Dao
public abstract class MeshInfoDao {
    @Query("SELECT * FROM privateMeshInfo WHERE home_id=:homeId")
    public abstract PrivateMeshInfo getByHomeId(long homeId);
}
