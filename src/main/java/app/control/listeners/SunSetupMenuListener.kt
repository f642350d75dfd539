package app.control.listeners

import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.TimerSunSetupActivity
import app.colorful.dialog.BottomDialogItem

class SunSetupMenuListener(@JvmField val activity: TimerSunSetupActivity) : BottomListDialog.ItemClickListener {
    override fun onItemClick(dialogItem: BottomDialogItem) {
        val tag = dialogItem.tag

        val timerItem = TimerSunSetupActivity.getTimerItemOf(activity)
        // The tag's what value becomes the action type, and its obj must be a String used as the
        // menu title.
        timerItem.actionType = tag.what

        val actionItem = activity.menuItem
        actionItem.title = tag.obj as String
    }
}
