/*
 * Pairs one LightCustomModeItem row with its ModeColorItem rows, which Room loads through
 * @Relation by matching masterUniId to uniID. newCustomMode builds a fresh, unsaved mode with
 * sixteen color items. Storing it takes two separate calls: ModeDao's insertLightMode and
 * insertLightModeColors.
 */
package app.persistence.dao

import android.graphics.Color
import androidx.room.Embedded
import androidx.room.Relation
import app.data.AppUtils
import welrerio.smartapp.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

data class CustomModeAndModeColor(
        @Embedded
        var customModeItem: LightCustomModeItem,

        @Relation(parentColumn = "uniID", entityColumn = "masterUniId")
        var modeColorItems: List<ModeColorItem>

) {

    companion object {
        @JvmStatic
        fun newCustomMode(entityType: String): CustomModeAndModeColor {

            val uniID = UUID.randomUUID().toString()
            // The name is the localized "custom" string plus a 24-hour timestamp,
            // so 01:05 and 13:05 give different suffixes.
            val itemName = AppUtils.getApplicationString(R.string.str_custom) + SimpleDateFormat("MM-dd HH:mm").format(Date())

            val customModeItem = LightCustomModeItem(uniID, itemName, Date(), 50, 1, entityType)

            val modeList = ArrayList<ModeColorItem>(16)
            val defColorList = listOf<Int>(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE)
            for (i in 1..16) {
                // item numbers start at 1, the first four get the default colors
                val itemNameColor = defColorList.getOrElse(i - 1, { Color.TRANSPARENT })

                // Every item carries the new uniID as masterUniId, which is what links it back to
                // this mode.
                val modeLightItem = ModeColorItem(UUID.randomUUID().toString(), uniID, itemNameColor, i)
                modeList.add(modeLightItem)
            }

            return CustomModeAndModeColor(customModeItem, modeList)
        }
    }
}
