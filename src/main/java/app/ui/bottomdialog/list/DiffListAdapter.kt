package app.ui.bottomdialog.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class DiffListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {
    /**
     * A null list is passed on unchanged and clears the adapter.
     */
    override fun submitList(list: List<T>?) {
        // submit a copy so that a resubmitted list instance is still diffed
        if (list == null) {
            super.submitList(list)
        } else {
            super.submitList(ArrayList(list))
        }
    }
}
