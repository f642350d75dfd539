/*
 * Declares a Room DAO interface that has no queries or operations of its own.
 */
package app.data.dao;

import androidx.room.Dao;

@Dao
public interface EmptyDao {
}
