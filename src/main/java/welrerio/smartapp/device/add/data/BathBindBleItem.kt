package welrerio.smartapp.device.add.data

import androidx.recyclerview.widget.DiffUtil
import app.activation.model.DiscoveredDevice

data class BathBindBleItem(val state: State, val searchDevice: DiscoveredDevice) {

    companion object{
        @JvmField
        val diffCallback = object : DiffUtil.ItemCallback<BathBindBleItem>() {
            override fun areItemsTheSame(
                oldItem: BathBindBleItem,
                newItem: BathBindBleItem
            ): Boolean {
                // Identity is full data-class equality, so any change to state or searchDevice
                // makes DiffUtil treat the row as removed and re-added rather than updated.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: BathBindBleItem,
                newItem: BathBindBleItem
            ): Boolean {
                // Only state is compared; a change confined to searchDevice is already caught
                // above, since equality covers both fields.
                return oldItem.state == newItem.state
            }

        }
    }

    enum class State{
        Success,
        Filed,
        Waiting,
        Binding,
    }
}
