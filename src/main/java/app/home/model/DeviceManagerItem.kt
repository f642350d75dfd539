package app.home.model

/**
 * Pairs a list item with whether it is currently selected.
 */
data class DeviceManagerItem(val deviceAndGroupItem: DeviceListItem, val isSelect: Boolean)
