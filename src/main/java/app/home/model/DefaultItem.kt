/*
 * Describes a default entry with item type 4, sorted by homeDisplay.
 */
package app.home.model

data class DefaultItem(
    override val dataId: Long,
    val defName: String,
    val defIcon: Any,
    override val online: Boolean,
    val homeDisplay: Int
) : DeviceListItem(dataId, defIcon, defName, online,4, homeDisplay)
