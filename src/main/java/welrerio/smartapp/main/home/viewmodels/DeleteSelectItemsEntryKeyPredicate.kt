/*
 * Matches any item whose dataId is the entry's key; the entry's value list is never read.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model.DeviceListItem

class DeleteSelectItemsEntryKeyPredicate(
    private val entry: Map.Entry<Long, List<Long>>
) : (DeviceListItem) -> Boolean {

    override fun invoke(device: DeviceListItem) = device.dataId == entry.key
}
