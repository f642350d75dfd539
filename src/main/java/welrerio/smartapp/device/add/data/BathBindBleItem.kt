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
                // Identity is the discovered device, so a change to state alone
                // lets DiffUtil update the row in place.
                return oldItem.searchDevice == newItem.searchDevice
            }

            override fun areContentsTheSame(
                oldItem: BathBindBleItem,
                newItem: BathBindBleItem
            ): Boolean {
                // Only state is compared; a change confined to searchDevice is already caught
                // above, since identity compares searchDevice.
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
