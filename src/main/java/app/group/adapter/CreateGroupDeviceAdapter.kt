/*
 * Shows the devices offered while a group is being created, one row per CreateGroupDeviceItem, in
 * a vertical list with dividers. Rows are diffed through CreateGroupDeviceItem.DIFF_CALLBACK. Each
 * row binds two things: the item on every bind, and the shared GroupCreateViewModel once when the
 * holder is built. An unselectable PVT_MESH_DEVICE row gets a reason text from the device state
 * and GroupManager's group list, and every other row shows the device's room name.
 */
package app.group.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.AppUtils
import app.databinding.CreateGroupDeviceItemBinding
import app.group.GroupManager
import app.group.model.CreateGroupDeviceItem
import app.group.viewmodel.GroupCreateViewModel
import app.ui.bottomdialog.list.BindableViewHolder
import app.ui.bottomdialog.list.DiffListAdapter
import app.ui.bottomdialog.list.DividerDecoration
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.roomName
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class CreateGroupDeviceAdapter(
    private val viewModel: GroupCreateViewModel,
) : DiffListAdapter<CreateGroupDeviceItem, BindableViewHolder<CreateGroupDeviceItem>>(CreateGroupDeviceItem.DIFF_CALLBACK) {

    /**
     * The adapter sets up its host list itself, so the screen does not need to set a layout
     * manager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerDecoration(0, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<CreateGroupDeviceItem> {
        return DeviceViewHolder(
            CreateGroupDeviceItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: BindableViewHolder<CreateGroupDeviceItem>, position: Int) {
        holder.bind(getItem(position))
    }

    inner class DeviceViewHolder(
        val mBinding: CreateGroupDeviceItemBinding
    ) : BindableViewHolder<CreateGroupDeviceItem>(mBinding.root) {

        override fun bind(item: CreateGroupDeviceItem) {
            // The item binding is applied at once, before the description text below is written
            // over it.
            mBinding.setDeviceViewModel(item)
            mBinding.executePendingBindings()
            // Only unselectable mesh devices get a reason. Being offline takes priority over the
            // group count check.
            if (!item.isSelectAble && item.device.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                if (!item.device.isOnline) {
                    mBinding.tvDeviceDesc.text = AppUtils.getApplicationString(R.string.str_offline)
                } else {
                    // groups this device already belongs to
                    val groupInfoLs = GroupManager.instance.groups.filter {
                        it.devIds.contains(item.device.id)
                    }
                    // This counts the groups whose devIds contain the device. With 8 such groups
                    // the row shows the group-limit message; with 7 it shows the generic
                    // unable-to-operate text.
                    if (groupInfoLs.size >= 8) {
                        mBinding.tvDeviceDesc.text =
                            AppUtils.getApplicationString(R.string.create_group_group_outof)
                    } else {
                        mBinding.tvDeviceDesc.text =
                            AppUtils.getApplicationString(R.string.zg_device_unable_operate)
                    }
                }
            } else {
                mBinding.tvDeviceDesc.text = item.device.roomName
            }

        }

        /**
         * This runs once per holder, so the view model and lifecycle owner persist across rebinds.
         * The cast requires the parent's context to be an AppCompatActivity; otherwise creating a
         * row throws ClassCastException.
         */
        init {
            mBinding.setGroupViewModel(viewModel)
            mBinding.lifecycleOwner = mBinding.root.context as AppCompatActivity
        }
    }
}
