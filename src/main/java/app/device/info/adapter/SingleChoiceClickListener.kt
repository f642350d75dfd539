package app.device.info.adapter

import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.info.items.SingleChoiceItem

/**
 * Shows a single-choice list dialog and also reports the row click to the adapter.
 */
class SingleChoiceClickListener(
    val owner: DeviceInfoItemAdapter,
    val holder: RecyclerView.ViewHolder,
    val item: SingleChoiceItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        f0.b.k.f.a(holder.itemView.context).apply {
            a.f = item.title
            c(
                android.R.string.cancel,
                EmptyDialogListener
            )
            a.s = item.options.map { it.label }.toTypedArray()
            a.u = object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, index: Int) {
                    // Dismisses right away so a tap both selects and closes the dialog.
                    di.dismiss()
                    owner.viewModel.onSortChanged(item, item.options[index])
                }
            }
            a.z = item.selectedIndex
            a.y = true
        }.f()
        // Position is read after the dialog is shown; a row no longer in the adapter gives -1 and
        // the lookup fails.
        val pos = holder.absoluteAdapterPosition
        owner.onItemClick(owner.items[pos])
    }

    object EmptyDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
