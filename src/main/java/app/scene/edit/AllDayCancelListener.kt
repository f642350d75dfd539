/*
 * Cancelling the dialog without both a start and an end time switches the precondition back to
 * all-day mode.
 */
package app.scene.edit

import android.content.DialogInterface

class AllDayCancelListener(private val owner: PreConditionViewModel) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        if (!owner.hasTimeRange()) {
            owner.setAllDayMode(true)
        }
    }
}
