/*
 * Row offering a flat list of options together with a selectedIndex, coded SingleChoose by
 * default; extra is not forwarded and stays null.
 */
package app.device.info.model

import welrerio.smartapp.device.info.data.ItemType

class SingleChooseItem(
    itemKey: Int,
    itemType: ItemType = ItemType.SingleChoose,
    summary: String,
    title: String,
    val selectItems: List<SubItem>,
    val selectedIndex: Int,
) : DeviceInfoItem(itemKey, itemType, summary, title) {

    data class SubItem(
        val content: String,
        val carry: Any?
    )
}
