/*
 * Shows a single-choice dialog of the activity's duration options, formatted for display, with the
 * editing timer's duration checked. Choosing a row writes that duration into the editing item and
 * republishes the item through the view model. A nested do-nothing listener backs the cancel label
 * on the positive button.
 */
package app.control.listeners

import android.content.DialogInterface
import android.view.View
import app.data.AppUtils
import androidx.appcompat.app.AlertDialog
import welrerio.smartapp.R
import welrerio.smartapp.device.control.TimerSetupActivity

class TimerSceneDialogListener(@JvmField val activity: TimerSetupActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val durationOptions = activity.durationOptions
            .map { AppUtils.formatDuration(activity, it) }
            .toTypedArray()

        val currentItem = TimerSetupActivity.getViewModel(activity).editingItem.value
        // With no editing item the lookup uses 1. A duration missing from the options gives -1,
        // which leaves no row checked.
        val selectedIndex = activity.durationOptions.indexOf(currentItem?.duration ?: 1)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.str_please_choose)

        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                val viewModel = TimerSetupActivity.getViewModel(activity)
                // Labels and values share the same option order, so the tapped index selects the
                // matching duration.
                val selectedDuration = activity.durationOptions[which]

                // The item is changed in place and then set again so that observers of editingItem
                // are notified. Throws if no item is being edited.
                val currentItem = viewModel.editingItem.value!!
                currentItem.duration = selectedDuration
                viewModel.editingItem.setValue(currentItem)
            }
        }

        builder.setSingleChoiceItems(durationOptions, selectedIndex, listener)

        builder.setPositiveButton(android.R.string.cancel, NoOpButtonListener.instance)
        builder.show()
    }

    class NoOpButtonListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}

        companion object {
            @JvmField
            val instance = NoOpButtonListener()
        }
    }
}
