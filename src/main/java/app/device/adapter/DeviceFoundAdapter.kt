/*
 * Lists discovered devices in a RecyclerView, one row each, and passes the tapped device to
 * itemClick. Callers fill devices directly, and the adapter sets its own vertical linear layout
 * manager on attach. Each row is labelled by wrapping the single device in a DeviceGroup and
 * reading its titles, with the count view hidden.
 */
package app.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.ui.bottomdialog.list.BindableViewHolder
import app.data.AppUtils
import app.activation.model.DeviceGroup
import app.activation.model.DiscoveredDevice
import app.binding.BindingAdapters
import welrerio.smartapp.R

class DeviceFoundAdapter(
    val itemClick: (DiscoveredDevice) -> Unit
) : RecyclerView.Adapter<BindableViewHolder<DiscoveredDevice>>() {
    /**
     * Changed by callers; nothing in this adapter notifies the RecyclerView, so edits need a
     * notify call before they show.
     */
    val devices: MutableList<DiscoveredDevice> = ArrayList()

    override fun getItemCount(): Int {
        return devices.size
    }

    /**
     * Replaces any layout manager already set on the RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<DiscoveredDevice>, position: Int) {
        holder.bind(devices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<DiscoveredDevice> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_found_item, parent, false)
        return DeviceViewHolder(view)
    }

    inner class DeviceViewHolder(rootView: View) : BindableViewHolder<DiscoveredDevice>(rootView) {
        override fun bind(item: DiscoveredDevice) {
            BindingAdapters.setIcon(itemView.findViewById<ImageView>(ViewIds.dev_icon), item.icon)
            // A one-device group supplies both the name and the entity-type label.
            val group = DeviceGroup(listOf(item))
            itemView.findViewById<TextView>(ViewIds.dev_name).text = group.title
            itemView.findViewById<TextView>(ViewIds.dev_entity_type).text = group.getTitle()
            // The count is hidden because each row stands for exactly one device.
            AppUtils.setVisible(itemView.findViewById<TextView>(ViewIds.dev_count), false)
            itemView.setOnClickListener { itemClick(item) }
        }
    }

}
