/*
 * Applies a bottom-sheet choice on the sun timer screen: the tag's code becomes the timer's color
 * type and its object becomes the selected item's title.
 */
package app.control.listeners

import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.TimerSunSetupActivity
import app.colorful.dialog.BottomDialogItem

class SunSetupMenuListener(@JvmField val activity: TimerSunSetupActivity) : BottomListDialog.ItemClickListener {
    override fun onItemClick(dialogItem: BottomDialogItem) {
        val tag = dialogItem.tag

        val timerItem = activity.timerItem
        timerItem.colorType = tag.what

        // Throws if no item is selected, and the tag object must be a String for the cast to
        // succeed.
        val actionItem = activity.selectedItem!!
        actionItem.title = tag.obj as String
    }
}
