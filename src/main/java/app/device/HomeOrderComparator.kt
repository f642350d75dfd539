/*
 * Orders items by ascending homeDisplayOrder. Every item is cast to BaseDevice, so any other type
 * throws ClassCastException.
 */
package app.device

import welrerio.smartapp.core.device.data.BaseDevice

class HomeOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val g1 = o1 as BaseDevice
        val g2 = o2 as BaseDevice
        return compareValues(g1.homeDisplayOrder, g2.homeDisplayOrder)
    }
}
