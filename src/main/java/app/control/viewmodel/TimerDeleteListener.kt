/*
 * Handles a pick from a timer's bottom list menu. The item whose tag has what 0 opens the editor
 * for that timer, and any other item deletes the timer by uuid.
 */
package app.control.viewmodel

import app.colorful.dialog.BottomDialogItem
import app.control.model.TimerItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.viewmodels.TimerListViewModel
import welrerio.smartapp.device.control.viewmodels.deleteItem

class TimerDeleteListener(
    private val viewModel: TimerListViewModel,
    private val timerItem: TimerItem
) : BottomListDialog.ItemClickListener {
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        if (bottomDialogItem.tag.what == 0) {
            viewModel.openTimerEditor(timerItem)
        } else {
            viewModel.deleteItem(timerItem.uuid)
        }
    }
}
