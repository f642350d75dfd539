package unnamed

import androidx.arch.core.util.Function
import app.home.model.DeviceListItem
import app.util.ListItems

/**
 * Keeps the single devices (type 1) or the groups (type 0) of the home list.
 */
class DeviceFilter(private val type: Int) : Function<List<DeviceListItem>, List<DeviceListItem>> {
    override fun apply(items: List<DeviceListItem>): List<DeviceListItem> =
        items.filter { ListItems.isGroup(it) == (type == 0) }
}
