/*
 * Matches list items whose dataId equals the map entry's key, ignoring the entry's child id list.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model.DeviceListItem

class DeleteSelectItemsEntryKeyListPredicate(
    private val entry: Map.Entry<Long, List<Long>>
) : (DeviceListItem) -> Boolean {

    override fun invoke(device: DeviceListItem) = device.dataId == entry.key
}
