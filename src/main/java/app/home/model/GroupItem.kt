/*
 * Describes a group row with item type -1, a room name and open state, with homeDisplay setting
 * its sort position.
 */
package app.home.model

data class GroupItem(
    val groupId: Long,
    val groupName: String,
    val homeDisplay: Int,
    val groupIcon: Any,
    val roomName: String,
    override val online: Boolean,
    val isOpen: Boolean
) : DeviceListItem(groupId, groupIcon, groupName, online, -1, homeDisplay)
