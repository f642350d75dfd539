/*
 * Room DAO for light modes with their color items, symphony modes with their items, and scenes.
 * Parents and children are written by separate calls, so the caller keeps them in step; to replace
 * colors, it calls deleteLightModeColors and then insertLightModeColors. The @Transaction reads
 * run the parent query and the relation query in one transaction, so both see the same data.
 */
package app.persistence.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem

/**
 * The light modes of one entity type, each with its color items.
 */
@Dao
interface ModeDao {

    /**
     * Returns LiveData, so Room runs the query off the main thread and emits again whenever
     * LightCustomMode or modeColorItem changes.
     */
    @Transaction
    @Query("SELECT * FROM lightcustommode WHERE entityType=:entityType")
    fun observeLightModes(entityType: String): LiveData<List<CustomModeAndModeColor>>

    /**
     * REPLACE removes any existing row with the same uniID and inserts the new one instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLightMode(lightMode: LightCustomModeItem)

    @Update
    fun updateLightMode(lightMode: LightCustomModeItem)

    @Delete
    fun deleteLightMode(lightMode: LightCustomModeItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLightModeColors(colors: List<ModeColorItem>)

    @Query("DELETE FROM modeColorItem WHERE masterUniId=:masterUniId")
    fun deleteLightModeColors(masterUniId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSymphonyMode(symphonyMode: CustomSymphonyMode)

    @Delete
    fun deleteSymphonyMode(symphonyMode: CustomSymphonyMode)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSymphonyModeItems(items: List<CustomSymphonyModeItem>)

    @Query("DELETE FROM customSymphonyModeItem WHERE masterUniID=:masterUniId")
    fun deleteSymphonyModeItems(masterUniId: String)

    @Transaction
    @Query("SELECT * FROM customSymphonyMode WHERE uniID=:uniId")
    fun getCustomSymphonyMode(uniId: String): CustomSymphonyModeAndModeItem?

    @Transaction
    @Query("SELECT * FROM lightcustommode WHERE entityType=:entityType AND uniID=:uniId")
    fun getLightMode(entityType: String, uniId: String): CustomModeAndModeColor?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sceneItem: SceneItem)

    @Delete
    fun delete(sceneItem: SceneItem)

    /**
     * Filters on userUniId, not sceneUniId, and returns every scene of that user as LiveData.
     */
    @Query("SELECT * FROM SceneItemInfo WHERE userUniId=:userUniId")
    fun queryItemById(userUniId: String): LiveData<List<SceneItem>>
}
