/*
 * Binds ConditionOperateItem entries to rows and reports the tapped row to the base adapter's
 * selectPosition. Items are read from the base class's items list rather than from a diffing
 * ListAdapter.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.ui.bottomdialog.list.ItemListAdapter
import app.databinding.ConditionOperateBinding as ItemConditionOperateBinding
import app.databinding.operation

class ConditionOperateAdapter : ItemListAdapter<ConditionOperateItem, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemConditionOperateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConditionOperateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ConditionOperateViewHolder.
        val h = holder as ConditionOperateViewHolder
        h.bind(items[position])

    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * Declared inner so its click handler can call the enclosing adapter's selectPosition.
     */
    private inner class ConditionOperateViewHolder(private val mBinding: ItemConditionOperateBinding) : BindableViewHolder<Any?>(mBinding.root) {
        init {
            mBinding.root.setOnClickListener {
                // Passes the row's position at the moment of the click, not the position it had
                // when it was bound.
                selectPosition(absoluteAdapterPosition)
            }
        }

        override fun bind(item: Any?) {
            // An item of any other type throws ClassCastException, while null binds as null.
            mBinding.operation = item as ConditionOperateItem?
            mBinding.executePendingBindings()
        }
    }

}
