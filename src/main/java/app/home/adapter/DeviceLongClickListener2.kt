/*
 * Opens the view model's item menu for the item the long-pressed row holds at press time, and
 * consumes the event.
 */
package app.home.adapter

import android.view.View

class DeviceLongClickListener2(
    val adapter: DeviceListAdapter2,
    val holder: DeviceListAdapter2.DeviceViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        adapter.viewModel.showItemMenu(adapter.currentList[holder.absoluteAdapterPosition])
        return true
    }
}
