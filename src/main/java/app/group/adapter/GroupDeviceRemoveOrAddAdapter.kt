/*
 * Displays GroupDeviceRemoveOrAddItem rows in a vertical list, and the layout receives each whole
 * item through its item variable. It extends ListAdapter directly and diffs with
 * GroupDeviceRemoveOrAddItem.DIFF_CALLBACK. That callback matches items by full equality, so an
 * item whose name or images change is treated as removed and re-added rather than updated. The
 * holder is a nested, non-inner class and keeps no reference to the adapter.
 */
package app.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GroupDeviceAddRemoveItemBinding
import app.group.model.GroupDeviceRemoveOrAddItem
import app.ui.bottomdialog.list.BindableViewHolder

class GroupDeviceRemoveOrAddAdapter :
    ListAdapter<GroupDeviceRemoveOrAddItem, GroupDeviceRemoveOrAddAdapter.GroupDeviceRemoveOrAddViewHolder>(GroupDeviceRemoveOrAddItem.DIFF_CALLBACK) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDeviceRemoveOrAddViewHolder {
        return GroupDeviceRemoveOrAddViewHolder(
            GroupDeviceAddRemoveItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * The item is written inline, with the same effect as the holder's bind.
     * executePendingBindings applies it now instead of on the next frame.
     */
    override fun onBindViewHolder(holder: GroupDeviceRemoveOrAddViewHolder, position: Int) {
        holder.run {
            val item = getItem(position)
            binding.item = item
            binding.executePendingBindings()
        }
    }

    class GroupDeviceRemoveOrAddViewHolder(val binding: GroupDeviceAddRemoveItemBinding) :
        BindableViewHolder<GroupDeviceRemoveOrAddItem>(binding.root) {
        override fun bind(item: GroupDeviceRemoveOrAddItem) {
            binding.item = item
            binding.executePendingBindings()
        }

    }
}
