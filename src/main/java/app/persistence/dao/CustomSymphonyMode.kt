/*
 * Room entity for the customSymphonyMode table. Its rows are parents of CustomSymphonyModeItem
 * rows matched by masterUniID, and recDate is stored as an INTEGER column per the migration.
 */
package app.persistence.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "customSymphonyMode")
data class CustomSymphonyMode(
        @PrimaryKey
        @ColumnInfo(name = "uniID")
        var uniID: String,
    /**
     * 谱曲名称
     */
        @ColumnInfo(name = "itemName")
        var itemName: String,
    /**
     * 录制时间
     */
        @ColumnInfo(name = "recDate")
        var recDate: Date,
        @ColumnInfo(name = "isNew")
        var isNew: Boolean
) {

}
