/*
 * Immutable list-row model for a switch. It passes type code 3 to DeviceListItem, with switchName
 * as the display name and switchIcon as the icon. equals, hashCode and toString cover the same
 * seven constructor fields, so equal rows also hash alike.
 */
package app.home.model

class SwitchItem(
    val devId: Long,
    val switchName: String,
    val switchIcon: Any,
    val roomName: String,
    val homeDisplay: Int,
    override val online: Boolean,
    val isOpen: Boolean
) : DeviceListItem(devId, switchIcon, switchName, online, 3, homeDisplay)
{
    /**
     * A row is equal only when all seven fields match. Because devId alone is not enough, a
     * changed on/off state makes a different row.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is SwitchItem
                && devId == other.devId
                && switchName == other.switchName
                && switchIcon == other.switchIcon
                && roomName == other.roomName
                && homeDisplay == other.homeDisplay
                && online == other.online
                && isOpen == other.isOpen)
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and booleans count as 1 or 0. Int
     * overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = devId.hashCode()
        result = 31 * result + switchName.hashCode()
        result = 31 * result + switchIcon.hashCode()
        result = 31 * result + roomName.hashCode()
        result = 31 * result + homeDisplay
        result = 31 * result + (if (online) 1 else 0)
        result = 31 * result + (if (isOpen) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SwitchItem(devId=$devId, switchName=$switchName, switchIcon=$switchIcon, roomName=$roomName, homeDisplay=$homeDisplay, online=$online, isOpen=$isOpen)"
    }
}
