package app.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

/**
 * The light modes of one entity type, each with its color items.
 */
@Dao
interface ModeDao {

    @Transaction
    @Query("SELECT * FROM lightcustommode WHERE entityType=:entityType")
    fun observeLightModes(entityType: String): LiveData<List<CustomModeAndModeColor>>
}
