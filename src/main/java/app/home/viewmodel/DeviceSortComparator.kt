/*
 * Orders manager rows by ascending sortOrder of their item, and compareValues places a null before
 * any value.
 */
package app.home.viewmodel

import app.home.model.DeviceManagerItem

class DeviceSortComparator : java.util.Comparator<DeviceManagerItem> {
    override fun compare(item1: DeviceManagerItem, item2: DeviceManagerItem): Int {
        return compareValues(item1.deviceAndGroupItem.sortOrder, item2.deviceAndGroupItem.sortOrder)
    }
}
