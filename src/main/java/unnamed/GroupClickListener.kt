package unnamed

import android.view.View
import app.home.adapter.DeviceGridAdapter
import app.home.model.GroupItem

/**
 * Kind 0 is a press on a group card's control button (switch the group on or off), kind 1 a press
 * on the card itself (open the group's control screen).
 */
class GroupClickListener(
    private val kind: Int,
    private val holder: DeviceGridAdapter.DeviceGridHolder,
    private val item: GroupItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) holder.viewModel.togglePower(item) else holder.viewModel.openGroupControl(item)
    }
}
