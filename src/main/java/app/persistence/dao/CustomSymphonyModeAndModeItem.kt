/*
 * Room result type joining one customSymphonyMode row with every customSymphonyModeItem row whose
 * masterUniID equals its uniID. ModeDao.getCustomSymphonyMode loads it.
 */
package app.persistence.dao

import androidx.room.Embedded
import androidx.room.Relation
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem

data class CustomSymphonyModeAndModeItem(
        @Embedded
        var customSymphonyMode: CustomSymphonyMode,
        @Relation(parentColumn = "uniID", entityColumn = "masterUniID")
        var customSymphonyModeItems: List<CustomSymphonyModeItem>
) {
}
