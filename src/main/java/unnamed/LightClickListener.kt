package unnamed

import android.view.View
import app.home.adapter.DeviceGridAdapter
import app.home.model.LightItem

/**
 * Kind 0 is a press on a light card's control button (switch on or off), kind 1 a press on the
 * card itself (open the control screen).
 */
class LightClickListener(
    private val kind: Int,
    private val holder: DeviceGridAdapter.DeviceGridHolder,
    private val item: LightItem
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) holder.viewModel.handleItemClick(item) else holder.viewModel.handleItemAction(item)
    }
}
