/*
 * Orders home list items by ascending sortOrder, for example 1 before 3.
 */
package app.home.model

class ItemOrderComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val item1 = o1 as DeviceListItem
        val item2 = o2 as DeviceListItem
        return compareValues(item1.sortOrder, item2.sortOrder)
    }

}
