/*
 * On click, shows a single-choice dialog of item.selectItems with item.selectedIndex checked;
 * picking an entry closes it and sends item and that entry to owner.viewModel.onSortChanged. After
 * showing the dialog, it also passes the row's current item to owner.onItemClick.
 */
package app.device.info.adapter

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.device.info.model.SingleChooseItem

class SingleChoiceClickListener(
    val owner: DeviceInfoItemAdapter,
    val holder: RecyclerView.ViewHolder,
    val item: SingleChooseItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        AlertDialog.Builder(holder.itemView.context).apply {
            setTitle(item.title)
            setNegativeButton(
                android.R.string.cancel,
                EmptyDialogListener
            )
            // A selectedIndex of -1 leaves no entry checked.
            setSingleChoiceItems(item.selectItems.map { it.content }.toTypedArray(), item.selectedIndex, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, index: Int) {
                    // Closed by hand, since tapping a single-choice entry does not close an
                    // AlertDialog.
                    di.dismiss()
                    owner.viewModel.onSortChanged(item, item.selectItems[index])
                }
            })
        }.show()
        // Position is read after the dialog is shown; a row no longer in the adapter gives -1 and
        // is not reported.
        val pos = holder.absoluteAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        owner.onItemClick(owner.items[pos])
    }

    /**
     * Cancel button action; the button closes the dialog itself.
     */
    object EmptyDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
