/*
 * Turns a dialog choice into a power on or off action on a timer item.
 */
package app.control.listeners

import android.content.DialogInterface
import app.control.model.TimerSetupItem

class PowerDialogListener(@JvmField val state: TimerSetupItem) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Index 1 sends isPower true, and any other index sends false.
        state.action(mapOf("isPower" to (which == 1)))
    }
}
