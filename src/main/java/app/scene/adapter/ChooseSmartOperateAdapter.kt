/*
 * Lists scene items where choosing one also picks an on or off operation for it. A tap on an
 * unchecked row opens a dialog over R.array.scene_smart_operate, and a tap on a checked row clears
 * it. Either path writes a new list into the view model's items LiveData instead of editing the
 * row. bind then reads isCheck and isEnable back to show the chosen operation.
 */
package app.scene.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.bottomdialog.list.BindableViewHolder
import app.data.AppUtils.getStringArray2
import app.core.data.setVisible
import app.databinding.ChooseSceneActionBinding as ItemChooseSceneActionBinding
import app.scene.edit.AutoSceneListViewModel
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem
import app.databinding.item
import app.databinding.sceneState

class ChooseSmartOperateAdapter(private val viewModel: AutoSceneListViewModel) : ListAdapter<ChooseExecuteSceneItem, ChooseSmartOperateAdapter.ChooseSmartOperateViewHolder>(ChooseExecuteSceneItem.getItemCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseSmartOperateViewHolder {
        val binding = ItemChooseSceneActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChooseSmartOperateViewHolder(binding, viewModel)
    }

    override fun onBindViewHolder(holder: ChooseSmartOperateViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator = null
    }

    class ChooseSmartOperateViewHolder(private val binding: ItemChooseSceneActionBinding, private val viewModel: AutoSceneListViewModel) : BindableViewHolder<ChooseExecuteSceneItem>(binding.root) {

        init {
            binding.root.setOnClickListener {
                if (!binding.item!!.isCheck) {
                    //第一次点击弹窗选择开或关，再次点击取消选中
                    val builder = AlertDialog.Builder(it.context)
                    with(builder) {
                        setTitle(R.string.str_please_choose)
                        // which is the index picked in the array. 0 stores isEnable false and 1
                        // stores isEnable true, and both mark the row checked. The update matches
                        // by smartId, so every entry with that id changes.
                        setItems(R.array.scene_smart_operate) { dialog, which ->
                            viewModel.items.value = viewModel.items.value!!.map { item ->
                                if (item.smartId == binding.item!!.smartId) item.copy(isCheck = true, isEnable = which == 1)
                                else item
                            }
                        }
                        // Cancel runs no code, so the dialog just closes and the row stays
                        // unchecked.
                        setNeutralButton(android.R.string.cancel, NoOpClickListener)
                    }
                    builder.show()
                } else {
                    // Unchecking leaves isEnable as it was. Only the label goes away, because bind
                    // shows it only while the row is checked.
                    viewModel.items.value = viewModel.items.value!!.map { item ->
                        if (item.smartId == binding.item!!.smartId) item.copy(isCheck = false)
                        else item
                    }
                }
            }
        }

        override fun bind(item: ChooseExecuteSceneItem) {
            binding.item = item
            binding.sceneState.setVisible(item.isCheck)
            // Reverses the dialog's index mapping: isEnable true shows entry 1 and false shows
            // entry 0, so the label names the operation that was picked.
            binding.sceneState.text = if (item.isEnable) getStringArray2(R.array.scene_smart_operate)[1]
            else getStringArray2(R.array.scene_smart_operate)[0]
            binding.executePendingBindings()
        }

    }
}
