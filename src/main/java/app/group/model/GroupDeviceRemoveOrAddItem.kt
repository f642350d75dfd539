/*
 * Row model with a name, an id and two integer fields, icon and stepsImage, compared field by
 * field. Its DIFF_CALLBACK uses full equality both for identity and for content, so any field
 * change makes the diff see a different item.
 */
package app.group.model

import androidx.recyclerview.widget.DiffUtil

class GroupDeviceRemoveOrAddItem(
    val name: String,
    val id: Long,
    val icon: Int,
    val stepsImage: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupDeviceRemoveOrAddItem) return false

        if (name != other.name) return false
        if (id != other.id) return false
        if (icon != other.icon) return false
        if (stepsImage != other.stepsImage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + icon
        result = 31 * result + stepsImage
        return result
    }

    override fun toString(): String {
        return "GroupDeviceRemoveOrAddItem(name=$name, id=$id, icon=$icon, stepsImage=$stepsImage)"
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GroupDeviceRemoveOrAddItem>() {
            override fun areContentsTheSame(
                oldItem: GroupDeviceRemoveOrAddItem,
                newItem: GroupDeviceRemoveOrAddItem
            ) = oldItem == newItem

            // This is the same test as areContentsTheSame, so contents are only ever compared for
            // items that are already equal, and the result is true.
            override fun areItemsTheSame(
                oldItem: GroupDeviceRemoveOrAddItem,
                newItem: GroupDeviceRemoveOrAddItem
            ) = oldItem == newItem

        }
    }


}
