/*
 * Matches every item sharing the wrapped group's dataId, so removeAll drops all items with that
 * id.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model.DeviceListItem

class DeleteSelectItemsGroupPredicate (
    private val item: DeviceListItem
) : (DeviceListItem) -> Boolean {

    override fun invoke(device: DeviceListItem) = item.dataId == device.dataId
}
