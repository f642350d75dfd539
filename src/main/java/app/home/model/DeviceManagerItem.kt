package app.home.model

/**
 * Pairs a list item with whether it is currently selected.
 */
data class DeviceManagerItem(@JvmField val deviceAndGroupItem: DeviceListItem, @JvmField val isSelect: Boolean) {
    // The bindings read the fields and the getters both.
    fun getDeviceAndGroupItem() = deviceAndGroupItem
    fun isSelect() = isSelect
}
