/*
 * Lists GroupManagerItem rows, each with one action icon whose drawable the caller passes as
 * iconRes. The icon, its tint and its click listener are set once per holder in init, and binding
 * only swaps the item on the row's binding. A tap reads the item back from the binding's
 * groupDeviceModel, so the callback receives the item currently shown rather than the one bound
 * when the holder was created.
 */
package app.group.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GroupDeviceItemBinding
import app.group.model.GroupManagerItem
import app.ui.bottomdialog.list.BindableViewHolder
import app.ui.bottomdialog.list.DiffListAdapter
import welrerio.smartapp.R

class GroupDeviceAdapter(
    private val iconRes: Int,
    private val onItemClick: ((GroupManagerItem) -> Unit)?,
) : DiffListAdapter<GroupManagerItem, GroupDeviceAdapter.GroupDeviceViewHolder>(GroupManagerItem.DIFF_CALLBACK) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDeviceViewHolder {
        return GroupDeviceViewHolder(
            GroupDeviceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * This has the same effect as GroupDeviceViewHolder.bind: the item is set on the binding and
     * applied immediately.
     */
    override fun onBindViewHolder(holder: GroupDeviceViewHolder, position: Int) {
        holder.run {
            val item = getItem(position)
            mBinding.setGroupDeviceModel(item)
            mBinding.executePendingBindings()
        }
    }

    inner class GroupDeviceViewHolder(
        val mBinding: GroupDeviceItemBinding,
    ) : BindableViewHolder<GroupManagerItem>(mBinding.root) {

        init {
            mBinding.icon.setImageResource(iconRes)
            mBinding.icon.setOnClickListener {
                // The row must have been bound before it is tapped, because groupDeviceModel is
                // null until the first bind.
                onItemClick?.invoke(mBinding.groupDeviceModel!!)
            }
            // The tint is green only when iconRes is add_circle_24dp; any other icon is tinted
            // red.
            val colorStateList = ColorStateList.valueOf(
                if (iconRes == R.drawable.add_circle_24dp) {
                    0xFF00FF00.toInt()
                } else {
                    0xFFFF0000.toInt()
                }
            )
            ImageViewCompat.setImageTintList(mBinding.icon, colorStateList)
        }

        override fun bind(item: GroupManagerItem) {
            mBinding.setGroupDeviceModel(item)
            mBinding.executePendingBindings()
        }
    }
}
