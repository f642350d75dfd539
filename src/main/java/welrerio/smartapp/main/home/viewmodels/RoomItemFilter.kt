/*
 * Narrows a mixed list of group and device items to those of one room, keeping input order;
 * devices are looked up through the data layer.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model.DeviceListItem
import app.home.model.GroupItem
import welrerio.smartapp.core.home.HomeManager
import welrerio.smartapp.main.home.data.HomeDataLayer

class RoomItemFilter(
    private val items: List<DeviceListItem>,
    private val dataLayer: HomeDataLayer,
    private val roomId: Long
) {
    /**
     * Keeps only the groups and devices that belong to [roomId].
     */
    fun filter(): List<DeviceListItem> {
        val result = ArrayList<DeviceListItem>()
        // An empty input yields an empty list.
        items.forEach {
            val isInRoom = if (it is GroupItem) {
                (dataLayer.homeRepository.homeManager as HomeManager).getGroupById(it.groupId)?.updateTime == roomId
            } else {
                // A device the data layer cannot find is dropped rather than kept.
                val device = dataLayer.getDevice(it.dataId)
                device != null && device.roomId == roomId
            }
            if (isInRoom) {
                result.add(it)
            }
        }
        return result;
    }

}
