/*
 * Defines the shared base of every home list row: id, icon, name, online state, item type and sort
 * position. It also holds the diff callback and a factory for group rows. The adapter uses
 * itemType as the view type, the comparators sort by sortOrder, and the diff callback matches rows
 * by dataId.
 */
package app.home.model

import androidx.recyclerview.widget.DiffUtil
import app.data.ServiceLocator
import app.group.data.GroupInfo
import welrerio.smartapp.core.home.HomeManager

sealed class DeviceListItem(
    open val dataId: Long,
    val icon: Any,
    val name: String,
    open val online: Boolean,
    val itemType: Int,
    val sortOrder: Int
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DeviceListItem>() {
            override fun areItemsTheSame(
                oldItem: DeviceListItem,
                newItem: DeviceListItem
            ): Boolean {
                // Matches rows by id alone, so a device and a group with equal ids count as the
                // same row.
                return oldItem.dataId == newItem.dataId
            }

            override fun areContentsTheSame(
                oldItem: DeviceListItem,
                newItem: DeviceListItem
            ): Boolean {
                // Uses the subclass's data-class equality, so a change in any constructor field,
                // such as isOpen, causes a rebind.
                return oldItem == newItem
            }
        }

        @JvmStatic
        fun createGroupItem(
            groupInfo: GroupInfo,
            online: Boolean,
            isOpen: Boolean
        ): GroupItem {
            val groupId = groupInfo.id
            val groupName = groupInfo.name
            val displayOrder = groupInfo.homeDisplayOrder
            val groupIcon = groupInfo.icon

            val room =
                (ServiceLocator.getHomeManager() as HomeManager).findMeshById(groupInfo.roomId)
            // A roomId that matches no room gives an empty name.
            val roomName = room?.title ?: ""

            return GroupItem(
                groupId,
                groupName,
                displayOrder,
                groupIcon,
                roomName,
                online,
                isOpen
            )
        }
    }
}
