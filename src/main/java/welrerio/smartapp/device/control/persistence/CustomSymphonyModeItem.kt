/*
 * Room entity for one row of the customSymphonyModeItem table, indexed on masterUniID for lookups
 * by that column and ordered by itemIndex. Its four computed flags map runModeType to which
 * settings apply to the row. Defaults give each new row a random uniID, the current recDate,
 * isSection true and direction 0.
 */
package welrerio.smartapp.device.control.persistence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date
import java.util.UUID

@Entity(
    tableName = "customSymphonyModeItem",
    indices = arrayOf(Index("masterUniID"))
)
data class CustomSymphonyModeItem(

    @PrimaryKey
    @ColumnInfo(name = "uniID")
    var uniID: String = UUID.randomUUID().toString(),

    @ColumnInfo(name = "masterUniID")
    var masterUniID: String,
    @ColumnInfo(name = "itemIndex")
    var itemIndex: Int,
    @ColumnInfo(name = "recDate")
    var recDate: Date = Date(),
    @ColumnInfo(name = "runModeType")
    var runModeType: Int,
    @ColumnInfo(name = "speed")
    var speed: Int,
    @ColumnInfo(name = "color")
    var color: Int,
    @ColumnInfo(name = "colorBackground")
    var colorBackground: Int,
    @ColumnInfo(name = "isSection")
    var isSection: Boolean = true,
    @ColumnInfo(name = "direction")
    var direction: Int = 0,
    @ColumnInfo(name = "isNew")
    var isNew: Boolean
) : Serializable {

    /**
     * 是否支持背景色
     */
    val isSupportBack: Boolean
        get() = when(runModeType) {
            // Only these run mode types report background-colour support; any other value,
            // including unknown ones, yields false.
            1, 2, 3, 4, 5, 6,
            34, 17, 18, 19, 25, 31, 32 -> true
            else -> false
        }

    /**
     * 是否支持方向
     */
    val isSupportDirection: Boolean
        get() = when(runModeType) {
            // Inverted list: listed types return false and every other value returns true, so type
            // 4 supports a background but not a direction.
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 4, 5, 23, 26, 30 -> false
            else -> true
        }

    /**
     * 是否支持前景色
     */
    val isSupportFore: Boolean
        get() = when(runModeType) {
            // Types 7 and 14 are in this list but not the background list, so they take a
            // foreground colour without a background.
            1, 2, 3, 4, 5, 6, 7, 14, 17, 18, 19, 25, 31, 32 -> true
            else -> false
        }

    /**
     * 是否支持分段
     */
    val isSupportSection: Boolean
        get() = when(runModeType) {
            // Types not listed, unknown values included, default to supporting sections.
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            20, 21, 22, 25, 27, 32 -> false
            else -> true
        }
}
