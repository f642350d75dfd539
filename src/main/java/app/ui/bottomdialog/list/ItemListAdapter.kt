/*
 * Holds the items in a mutable list and lets one position be marked enabled, clearing every other
 * item's flag and then redrawing all rows.
 */
package app.ui.bottomdialog.list

import androidx.recyclerview.widget.RecyclerView
import app.colorful.dialog.Flags

abstract class ItemListAdapter<T : Flags, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {
    val items = ArrayList<T>()

    override fun getItemCount(): Int {
        return items.size
    }

    // enables only the item at the given position
    fun selectPosition(position: Int) {
        // A position outside the list leaves every item disabled.
        items.mapIndexed { index: Int, checkLabelBean: T ->
            checkLabelBean.enabled = index == position
        }
        notifyDataSetChanged()
    }
}
