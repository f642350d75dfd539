/*
 * Lists scene conditions as data-bound rows that pass taps to onItemClick, and hides the bottom
 * divider line on the last row. Lists come in through setData and are diffed by condition name.
 * The adapter sets its own vertical layout manager when attached.
 */
package welrerio.smartapp.main.smart.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.data.AppUtils
import app.databinding.ConditionListItemBinding as ItemConditionListBinding
import app.ui.bottomdialog.list.BindableViewHolder
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import app.databinding.item

class ConditionCreateListAdapter(val onItemClick: (ConditionListBean) -> Unit = {}) :
    ListAdapter<ConditionListBean, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ConditionListBean>() {

            override fun areItemsTheSame(
                oldItem: ConditionListBean,
                newItem: ConditionListBean
            ): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(
                oldItem: ConditionListBean,
                newItem: ConditionListBean
            ): Boolean {
                // Content is also judged by name alone, so a row whose name is unchanged is not
                // rebound even if other fields of the bean differ.
                return oldItem.name == newItem.name
            }

        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ConditionHolder).let {
            val item = getItem(position)
            it.mBinding.item = item
            // executePendingBindings applies the new item at once, so the row is up to date before
            // it is measured and drawn.
            it.mBinding.executePendingBindings()

            //底部线条的显示和隐藏
            val line = it.itemView.findViewById<View>(ViewIds.bottom_line)
            // Only the row at itemCount - 1 hides its line: with three items, positions 0 and 1
            // show it and position 2 does not.
            val isVisible = position != itemCount - 1
            AppUtils.setVisible(line, isVisible)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemConditionListBinding =
            ItemConditionListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConditionHolder(binding, onItemClick)
    }

    class ConditionHolder(
        val mBinding: ItemConditionListBinding,
        private val onItemClick: (ConditionListBean) -> Unit
    ) :
        BindableViewHolder<ConditionListBean>(mBinding.root) {

        init {
            mBinding.root.setOnClickListener {
                // Taps forward the item last set on the binding, by onBindViewHolder or bind, so
                // an unbound holder would throw on the !!.
                onItemClick(mBinding.item!!)
            }
        }

        override fun bind(item: ConditionListBean) {
            mBinding.item = item
            mBinding.executePendingBindings()
        }
    }


    fun setData(list: List<ConditionListBean>) {
        submitList(list)
    }
}
