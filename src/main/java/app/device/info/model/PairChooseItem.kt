/*
 * Row offering a two-level choice: each parent option holds its own child options, and selectPair
 * holds two Ints.
 */
package app.device.info.model

import welrerio.smartapp.device.info.data.ItemType

class PairChooseItem(
    itemKey: Int,
    itemType: ItemType = ItemType.PairChoose,
    summary: String,
    title: String,
    val items: List<ParentItem>,
    val selectPair: Pair<Int, Int>
) : DeviceInfoItem(itemKey, itemType, summary, title) {

    data class ParentItem(val content: String, val carry: Any?, val childs: List<ChildItem>)

    data class ChildItem(val content: String, val carry: Any?)
}
