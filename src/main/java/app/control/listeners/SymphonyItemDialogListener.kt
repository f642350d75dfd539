/*
 * Shows a single-choice dialog that lists the view model's symphony items by type name, with the
 * current item checked. Choosing a row closes the dialog and makes that item the selected item.
 * The cancel button uses a nested listener that does nothing.
 */
package app.control.listeners

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyItemDialogListener(@JvmField val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val viewModel = SymphonySettingActivity.requireViewModel(activity)

        // The checked row is found by matching type codes; with no match the index is -1 and no
        // row starts checked. Throws if nothing is selected yet.
        val currentIndex = viewModel.symphonyItems.indexOfFirst { it.icType == viewModel.selectedItem.value!!.icType }

        val builder = AlertDialog.Builder(activity)
        builder.setNegativeButton(android.R.string.cancel, NoOpDialogListener.instance)

        // Rows follow the order of symphonyItems, so the tapped index maps back to the same item.
        val items = viewModel.symphonyItems.map { it.icTypeName }.toTypedArray<CharSequence>()

        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()

                // The view model is fetched again when the row is clicked.
                val viewModel = SymphonySettingActivity.requireViewModel(activity)
                viewModel.selectedItem.setValue(viewModel.symphonyItems[which])
            }
        }

        builder.setSingleChoiceItems(items, currentIndex, listener)
        builder.show()
    }

    /**
     * A stateless cancel-button listener that does nothing, shared through one instance.
     */
    class NoOpDialogListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}

        companion object {
            @JvmField
            val instance = NoOpDialogListener()
        }
    }
}
