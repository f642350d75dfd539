/*
 * Room entity for the SceneItemInfo table, one row per scene of a user. sceneUniId, createDate and
 * defaultColor default to a fresh random UUID, the current time and white, so callers give only
 * the name, user id, fileMd5 and fileFormat.
 */
package app.persistence.dao

import android.graphics.Color
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.UUID

@Entity(tableName = "SceneItemInfo")
data class SceneItem(
        @PrimaryKey
        @ColumnInfo(name = "sceneUniId")
        var sceneUniId: String = UUID.randomUUID().toString(),
        @ColumnInfo(name = "sceneName")
        var sceneName: String,

        @ColumnInfo(name = "createDate")
        var createDate: Date = Date(),

        @ColumnInfo(name = "defaultColor")
        var defaultColor: Int = Color.WHITE,

        @ColumnInfo(name = "userUniId")
        var userUniId: String,

        @ColumnInfo(name = "fileMd5")
        var fileMd5: String,
        @ColumnInfo(name = "fileFormat")
        var fileFormat: String

) {

}
