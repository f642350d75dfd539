/*
 * Lists scene items for selection, each row toggling its checked flag when tapped. The adapter
 * only binds and diffs. The check state lives in the view model's items LiveData, and a tap writes
 * a whole new list there rather than changing the row, so what is shown follows that LiveData.
 * Rows always hide the scene state label.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.core.data.setVisible
import app.databinding.ChooseSceneActionBinding as ItemChooseSceneActionBinding
import app.scene.edit.PerformSceneListViewModel
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem
import app.databinding.item
import app.databinding.sceneState

class ChooseSceneActionAdapter(private val viewModel: PerformSceneListViewModel) : ListAdapter<ChooseExecuteSceneItem, ChooseSceneActionAdapter.ChooseSceneActionViewHolder>(ChooseExecuteSceneItem.getItemCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseSceneActionViewHolder {
        val binding = ItemChooseSceneActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChooseSceneActionViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: ChooseSceneActionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Without an item animator, a toggled row is rebound with no change animation.
        recyclerView.itemAnimator = null
    }

    class ChooseSceneActionViewHolder(private val binding: ItemChooseSceneActionBinding, private val mViewModel: PerformSceneListViewModel) : BindableViewHolder<ChooseExecuteSceneItem>(binding.root) {
        init {
            binding.root.setOnClickListener {
                //点击状态修改，则修改列表中对应的item  那就是触发LiveData的set
                val check = !binding.item!!.isCheck
                mViewModel.items.value = mViewModel.items.value!!.map {
                    if (binding.item!!.smartId == it.smartId) it.copy(isCheck = check) else it
                }
            }
        }

        override fun bind(item: ChooseExecuteSceneItem) {
            binding.item = item
            //不显示智能状态
            binding.sceneState.setVisible(false)
            binding.executePendingBindings()
        }

    }
}
