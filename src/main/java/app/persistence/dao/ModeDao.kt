package app.persistence.dao

import androidx.room.Dao

/**
 * This interface declares no queries yet.
 */
@Dao
interface ModeDao {

}
