/*
 * Row model for GroupDeviceAdapter, made of a device, a group-device flag, a selectable flag and a
 * hint. @JvmField exposes device, selectAble and hint as plain fields, while isGroupDevice keeps a
 * getter. Equality and hashing cover all four fields, and DIFF_CALLBACK identifies rows by device
 * id.
 */
package app.group.model

import androidx.recyclerview.widget.DiffUtil
import welrerio.smartapp.core.device.data.BaseDevice

class GroupManagerItem(
    @JvmField
    val device: BaseDevice,
    val isGroupDevice: Boolean,
    @JvmField
    val selectAble: Boolean,
    @JvmField
    val hint: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupManagerItem) return false

        if (device != other.device) return false
        if (isGroupDevice != other.isGroupDevice) return false
        if (selectAble != other.selectAble) return false
        if (hint != other.hint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + (if (isGroupDevice) 1 else 0)
        result = 31 * result + (if (selectAble) 1 else 0)
        result = 31 * result + hint.hashCode()
        return result
    }

    override fun toString(): String {
        return "GroupManagerItem2(device=$device, isGroupDevice=$isGroupDevice, selectAble=$selectAble, hint=$hint)"
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GroupManagerItem>() {
            // The same device id means the same row, so a change in isGroupDevice or selectAble
            // gives a content update rather than a removal and insertion.
            override fun areItemsTheSame(oldItem: GroupManagerItem, newItem: GroupManagerItem) =
                oldItem.device.id == newItem.device.id

            override fun areContentsTheSame(oldItem: GroupManagerItem, newItem: GroupManagerItem) =
                oldItem == newItem
        }
    }
}
