/*
 * Orders elements by HomeRoom displayOrder, ascending; a non-HomeRoom element throws
 * ClassCastException.
 */
package app.family.authcallback

import room.HomeRoom

class ItemIdComparator<T> : java.util.Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(((o1 as HomeRoom).displayOrder), ((o2 as HomeRoom).displayOrder))
    }
}
