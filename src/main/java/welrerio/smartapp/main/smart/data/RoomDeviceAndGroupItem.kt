/*
 * Merges devices and groups into one row model for a RecyclerView list, with isGroup telling the
 * two sources apart, and supplies the DiffUtil callback that compares those rows.
 */
package welrerio.smartapp.main.smart.data

import androidx.recyclerview.widget.DiffUtil
import app.group.data.GroupInfo
import welrerio.smartapp.core.device.data.BaseDevice

data class RoomDeviceAndGroupItem(
    val id: Long,
    val icon: Any,
    val name: String,
    val isGroup: Boolean
){

    companion object {
        /**
         * Items count as the same row when their ids and isGroup match, so a device and a group
         * sharing an id stay separate rows.
         */
        val itemCallback=object :DiffUtil.ItemCallback<RoomDeviceAndGroupItem>() {
            override fun areItemsTheSame(
                oldItem: RoomDeviceAndGroupItem,
                newItem: RoomDeviceAndGroupItem
            ): Boolean {
                return oldItem.id==newItem.id && oldItem.isGroup==newItem.isGroup
            }

            override fun areContentsTheSame(
                oldItem: RoomDeviceAndGroupItem,
                newItem: RoomDeviceAndGroupItem
            ): Boolean {
                // Data-class equality covers id, icon, name and isGroup, so a changed name or icon
                // rebinds the existing row without treating it as a new one.
                return oldItem==newItem
            }
        }


        fun create(device: BaseDevice): RoomDeviceAndGroupItem {
            return RoomDeviceAndGroupItem(device.id,device.icon,device.name,false)
        }

        /**
         * Groups use groupId as the id and set isGroup to true; the device overload leaves it
         * false.
         */
        fun create(groupInfo: GroupInfo): RoomDeviceAndGroupItem {
            return RoomDeviceAndGroupItem(groupInfo.groupId,groupInfo.icon,groupInfo.name,true)
        }

    }

}
