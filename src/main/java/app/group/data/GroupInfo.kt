package app.group.data

import welrerio.smartapp.core.device.data.ProductType

/**
 * Display order is kept separately for the room view and the home view.
 */
data class GroupInfo(
    val id: Long,
    val name: String,
    val icon: Any,
    val devIds: List<Long>,
    val roomId: Long,
    val productType: ProductType,
    val entityType: String,
    val roomDisplayOrder: Int,
    val homeDisplayOrder: Int,
) {
    /** The group's id, the same value as [id]. */
    val groupId: Long
        get() = id
}
