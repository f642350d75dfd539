package app.persistence.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 自定义模式灯光项
 * @property uniID String
 * @property masterUniId String
 * @property colorInt Int
 * @property itemNo Int
 */
@Entity(tableName = "modeColorItem", indices = [Index("masterUniId")])
data class ModeColorItem(
        @PrimaryKey
        @ColumnInfo(name = "uniID")
        var uniID: String,
        @ColumnInfo(name = "masterUniId")
        var masterUniId: String,
        @ColumnInfo(name = "colorInt")
        var colorInt: Int,
        @ColumnInfo(name = "itemNo")
        var itemNo: Int
) {

}
