/*
 * Shows a single-choice dialog of symphony mode names and, once a row is tapped and the dialog
 * closed, stores that mode as the view model's selected mode.
 */
package app.control.listeners

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonySceneDialogListener(@JvmField val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = AlertDialog.Builder(activity)
        builder.setNegativeButton(android.R.string.cancel, NoOpCancelListener.instance)
        val viewModel = SymphonySettingActivity.requireViewModel(activity)

        val symphonyModes = viewModel.symphonyModes
        // Each mode is a pair whose second part is its display name.
        val names = symphonyModes.map { it.second }.toTypedArray<CharSequence>()
        // The selected mode's first part is used directly as the checked row, so it must equal
        // that mode's position in symphonyModes. Throws if no mode is selected.
        val currentIndex = viewModel.selectedMode.value!!.first

        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()

                // The view model is looked up again on click, and the pair at the tapped index
                // becomes the selected mode.
                SymphonySettingActivity.requireViewModel(activity).selectedMode.setValue(
                        SymphonySettingActivity.requireViewModel(activity).symphonyModes[which])
            }
        }

        builder.setSingleChoiceItems(names, currentIndex, listener)
        builder.show()
    }

    /**
     * A do-nothing listener for the cancel button, kept as one shared instance.
     */
    class NoOpCancelListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}

        companion object {
            @JvmField
            val instance = NoOpCancelListener()
        }
    }
}
