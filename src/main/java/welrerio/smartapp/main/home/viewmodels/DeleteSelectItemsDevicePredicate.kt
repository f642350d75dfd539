/*
 * Matches any list item whose dataId equals the wrapped item's dataId, for use with removeAll.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model.DeviceListItem

class DeleteSelectItemsDevicePredicate(
    private val item: DeviceListItem
) : (DeviceListItem) -> Boolean {

    override fun invoke(device: DeviceListItem) = item.dataId == device.dataId
}
