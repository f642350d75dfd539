/*
 * Room entity for the LightCustomMode table. Its uniID is the parent key that
 * ModeColorItem.masterUniId points to, and entityType is the filter ModeDao uses to list modes.
 * recDate is the only nullable column.
 */
package app.persistence.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "LightCustomMode")
data class LightCustomModeItem(
        @PrimaryKey
        @ColumnInfo(name = "uniID")
        var uniID: String,
        @ColumnInfo(name = "itemName")
        var itemName: String,
    /**
     * 录制时间
     */
        @ColumnInfo(name = "recDate")
        var recDate: Date?,
        @ColumnInfo(name = "speed")
        var speed: Int,
        @ColumnInfo(name = "runModeType")
        var runModeType: Int,
        @ColumnInfo(name = "entityType")
        var entityType :String

){

}
