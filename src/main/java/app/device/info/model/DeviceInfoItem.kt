/*
 * Open base row for the device info adapter; itemType selects its layout and bind path.
 */
package app.device.info.model

import welrerio.smartapp.device.info.data.ItemType

open class DeviceInfoItem(
    val itemKey: Int,
    val itemType: ItemType = ItemType.Universal,
    val summary: String,
    val title: String,
    val extra: Any? = null
)
