/*
 * Orders rooms ascending by displayOrder; equal orders compare as 0.
 */
package welrerio.smartapp.main.home.viewmodels

import room.HomeRoom

/**
 * 房间排序
 */
class RoomSortComparator : Comparator<HomeRoom> {
    override fun compare(o1: HomeRoom, o2: HomeRoom): Int {
        return compareValues(o1.displayOrder, o2.displayOrder)
    }
}
