/*
 * Immutable row model for the create-group device list, made of a device, a selectable flag, a
 * checked flag and a hint. fromDevice fills the flag and the hint from
 * device.getSelectableState(). DIFF_CALLBACK treats rows with the same device id as the same item,
 * and redraws a row when any of the four fields differs under equals.
 */
package app.group.model

import androidx.recyclerview.widget.DiffUtil
import app.util.getSelectableState
import welrerio.smartapp.core.device.data.BaseDevice

class CreateGroupDeviceItem(
    val device: BaseDevice,
    val isSelectAble: Boolean,
    val isCheck: Boolean,
    val hint: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateGroupDeviceItem) return false

        if (device != other.device) return false
        if (isSelectAble != other.isSelectAble) return false
        if (isCheck != other.isCheck) return false
        if (hint != other.hint) return false

        return true
    }

    override fun hashCode(): Int {
        // The four fields are combined in equals' order with multiplier 31, so equal items always
        // hash alike.
        var result = device.hashCode()
        result = 31 * result + (if (isSelectAble) 1 else 0)
        result = 31 * result + (if (isCheck) 1 else 0)
        result = 31 * result + hint.hashCode()
        return result
    }

    companion object {
        fun fromDevice(
            device: BaseDevice,
            isCheck: Boolean
        ): CreateGroupDeviceItem {
            // first holds the selectable flag and second holds the hint text.
            val pair = device.getSelectableState()
            return CreateGroupDeviceItem(device, pair.first, isCheck, pair.second)
        }

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CreateGroupDeviceItem>() {

            // Identity is the device id alone, so toggling isCheck updates the existing row
            // instead of replacing it.
            override fun areItemsTheSame(
                oldItem: CreateGroupDeviceItem,
                newItem: CreateGroupDeviceItem,
            ) = oldItem.device.id == newItem.device.id

            override fun areContentsTheSame(
                oldItem: CreateGroupDeviceItem,
                newItem: CreateGroupDeviceItem,
            ) = oldItem == newItem
        }
    }

    override fun toString(): String {
        return "CreateGroupDeviceItem(device=$device, isSelectAble=$isSelectAble, isCheck=$isCheck, hint=$hint)"
    }
}
