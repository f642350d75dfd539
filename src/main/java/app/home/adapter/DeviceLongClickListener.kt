/*
 * Opens the view model's item menu for whichever grid item the long-pressed holder currently
 * shows.
 */
package app.home.adapter

import android.view.View

class DeviceLongClickListener(val adapter: DeviceGridAdapter, val holder: DeviceGridAdapter.DeviceGridHolder):View.OnLongClickListener{
    override fun onLongClick(v: View): Boolean {
        adapter.viewModel.showItemMenu(adapter.currentList[holder.absoluteAdapterPosition])
        return true
    }
}
