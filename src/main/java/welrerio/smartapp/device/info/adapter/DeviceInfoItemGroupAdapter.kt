/*
 * Shows setting groups as rows, each a title above a nested RecyclerView of the group's items.
 * Lists are checked for duplicate item keys per group before diffing; binding lazily gives each
 * row view one child adapter sharing the view model and click callback.
 */
package welrerio.smartapp.device.info.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.device.info.adapter.DeviceInfoItemAdapter

import welrerio.smartapp.R
import app.device.info.model.DeviceInfoItem
import app.device.info.model.DeviceSettingGroup
import welrerio.smartapp.device.info.viewmodels.BaseDeviceInfoViewModel
import app.ui.bottomdialog.list.DividerDecoration

/**
 * Each row shows one DeviceSettingGroup: its title plus a nested list of its items, all sharing
 * one view model and click handler.
 */
class DeviceInfoItemGroupAdapter(
    private val viewModel: BaseDeviceInfoViewModel,
    private val onItemClick: (DeviceInfoItem) -> Unit = {}
) : ListAdapter<DeviceSettingGroup, RecyclerView.ViewHolder>(DeviceSettingGroup.DIFF_CALLBACK) {

    // Forces a vertical linear layout on any list this adapter attaches to.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_setting_item, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = getItem(position)
        holder.itemView.findViewById<TextView>(ViewIds.setting_summary)!!.text = group.title

        var childAdapter = holder.itemView.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter
        // Recycled rows keep their child adapter, so it is built once per row view; rebuilding it
        // on each bind would also stack another divider decoration.
        if (childAdapter == null) {
            childAdapter = DeviceInfoItemAdapter(viewModel, onItemClick)
            holder.itemView.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = childAdapter
            holder.itemView.findViewById<RecyclerView>(ViewIds.recyclerView)!!.addItemDecoration(DividerDecoration(0, 1))
        }

        (childAdapter as DeviceInfoItemAdapter).submitList(group.items)
    }

    // Throws IllegalArgumentException, leaving the shown list unchanged, if any group holds two
    // items with one itemKey: keys a, b, a give a bucket of size 2. Equal keys in different groups
    // pass; null skips the check.
    override fun submitList(list: List<DeviceSettingGroup>?) {
        /*检查itemId是否重复*/
        list?.forEach { group ->
            val dup = group.items.groupBy { item ->
                item.itemKey /*按itemId对所有item进行分组*/
            }.values.find { it.size > 1 }

            require(dup == null) {
                "groupid: ${group.groupId} 存在重复item, itemid: ${dup!![0].itemKey}, 数量: ${dup.size}"
            }
        }

        super.submitList(list)
    }
}
