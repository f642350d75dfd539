/*
 * Shows the devices and groups of a room as data-bound rows in a vertical list with a divider
 * decoration, and passes a tapped row's item to onItemClick. New lists arrive through setItems and
 * are diffed by RoomDeviceAndGroupItem.itemCallback.
 */
package welrerio.smartapp.main.smart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SceneRoomDeviceItemBinding as ItemSeceneRoomDeviceBinding
import app.ui.bottomdialog.list.BindableViewHolder
import app.ui.bottomdialog.list.DividerDecoration
import welrerio.smartapp.main.smart.data.RoomDeviceAndGroupItem

class RoomDeviceAdapter(val onItemClick: (RoomDeviceAndGroupItem) -> Unit = {}) :
    ListAdapter<RoomDeviceAndGroupItem, RecyclerView.ViewHolder>(RoomDeviceAndGroupItem.itemCallback) {

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(16))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RoomDeviceHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: ItemSeceneRoomDeviceBinding =
            ItemSeceneRoomDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomDeviceHolder(binding, onItemClick)
    }

    class RoomDeviceHolder(
        private val mBinding: ItemSeceneRoomDeviceBinding,
        onItemClick: (RoomDeviceAndGroupItem) -> Unit
    ) : BindableViewHolder<RoomDeviceAndGroupItem>(mBinding.root) {

        init {
            // The listener is set once per holder and reads the binding's current item at tap
            // time, so after recycling it follows whatever bind last set.
            mBinding.root.setOnClickListener {
                onItemClick(mBinding.item!!)
            }
        }

        override fun bind(item: RoomDeviceAndGroupItem) {
            mBinding.item = item
            // The bindings run at once, so the row shows the new item in the same layout pass.
            mBinding.executePendingBindings()
        }

    }

    fun setItems(list: List<RoomDeviceAndGroupItem>) {
        submitList(list)
    }
}
