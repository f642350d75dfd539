/*
 * Converts a home's room entries into HomeRoom values and sorts them by display order with
 * RoomSortComparator.
 */
package welrerio.smartapp.main.home.viewmodels

import app.home.model2.GroupItem as RoomInfo
import room.HomeRoom

class RoomsTransform(
    private val rooms: List<RoomInfo>,
) {
    fun transform(): List<HomeRoom> {
        val src = rooms
        val myRooms: List<HomeRoom> = toHomeRooms(src)
        // sortedWith is stable, so rooms with equal displayOrder keep their input order.
        return myRooms.sortedWith(RoomSortComparator())
    }

    companion object {
        private fun toHomeRooms(src: List<RoomInfo>): List<HomeRoom> {
            val result = ArrayList<HomeRoom>(src.size)
            src.forEach { room ->
                val deviceIds: List<Long>? = room.subDeviceIds
                val deviceSize = deviceIds?.size ?: 0
                val ids: List<Long>? = room.deviceIds
                val groupSize = ids?.size ?: 0
                // The count passed is the size of subDeviceIds plus the size of deviceIds, with a
                // null list counting 0; for example, 3 and null give 3.
                result.add(
                    HomeRoom(
                        room.groupId, room.title,
                        deviceSize + groupSize,
                        room.type
                    )
                )
            }
            return result
        }
    }
}
