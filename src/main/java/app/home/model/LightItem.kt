/*
 * Immutable list-row model for a light that adds room, tint, on/off state, color and brightness to
 * DeviceListItem. equals, hashCode and toString all cover the same constructor values, so two rows
 * match only when everything shown for the light matches.
 */
package app.home.model

/**
 * Light row for the home list. It passes type code 1 to DeviceListItem, with lightName as the
 * display name.
 */
class LightItem(
    val devId: Long,
    val lightName: String,
    val lightIcon: Any,
    val roomName: String,
    val tintIcon: Any?,
    val homeDisplay: Int,
    override val online: Boolean,
    val isOpen: Boolean,
    /**
     * 彩色
     */
    val color: Int,
    /**
     * 亮度
     */
    val brightness: Int
) : DeviceListItem(devId, lightIcon, lightName, online, 1, homeDisplay)
{
    /**
     * Value equality over all ten constructor fields. The identity check returns early when a row
     * is compared with itself. Icon fields typed Any compare through their own equals.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is LightItem
                && devId == other.devId
                && lightName == other.lightName
                && lightIcon == other.lightIcon
                && roomName == other.roomName
                && tintIcon == other.tintIcon
                && homeDisplay == other.homeDisplay
                && online == other.online
                && isOpen == other.isOpen
                && color == other.color
                && brightness == other.brightness)
    }

    /**
     * Folds the same fields as equals with multiplier 31, so equal rows hash alike. A null
     * tintIcon adds 0 and each boolean adds 1 or 0. Example: devId 5 starts the result at 5, the
     * next step gives 155 plus the hash of lightName, and Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = devId.hashCode()
        result = 31 * result + lightName.hashCode()
        result = 31 * result + lightIcon.hashCode()
        result = 31 * result + roomName.hashCode()
        result = 31 * result + (tintIcon?.hashCode() ?: 0)
        result = 31 * result + homeDisplay
        result = 31 * result + (if (online) 1 else 0)
        result = 31 * result + (if (isOpen) 1 else 0)
        result = 31 * result + color
        result = 31 * result + brightness
        return result
    }
    override fun toString(): String {
        return "LightItem(devId=$devId, lightName=$lightName, lightIcon=$lightIcon, roomName=$roomName, tintIcon=$tintIcon, homeDisplay=$homeDisplay, online=$online, isOpen=$isOpen, color=$color, brightness=$brightness)"
    }
}
