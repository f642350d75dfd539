package welrerio.smartapp.core.device.data.context

import app.data.ServiceLocator
import app.device.DeviceManager
import app.group.GroupManager
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.home.HomeManager
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum

/**
 * Control context for a group that resolves its member devices on each read. It expands the
 * group's device ids through the device manager and drops any id that has no device. The online
 * state comes from the first member found.
 */
class GroupControlContext(override val id: Long) : ControlContext {

    /**状态
     *
     */
    override fun onlineState(): OnlineStatusEnum {
        return takeOneOfTheDevices()?.onlineStatusEnum() ?: OnlineStatusEnum.OffLine
    }

    override val isGroup = true

    /**
     * Gives the group's sceneState from the home manager rather than a member's device type. Each
     * read throws RuntimeException when the home manager has no such group.
     */
    override val deviceType: Int
        get() = ((ServiceLocator.getHomeManager() as HomeManager).getGroupById(id) ?: throw RuntimeException(
                "No device in group"
        )).sceneState

    /**
     * Computed once during construction, unlike the other properties, so later membership changes
     * do not update it. It is null when no member device resolves.
     */
    override val category: String? = takeOneOfTheDevices()?.category?.name

    override val devices: List<BaseDevice>
        get() = GroupManager.findGroup(id)?.let { group ->
            group.devIds
                    .map {
                        it.toLong()
                    }
                    .mapNotNull {
                        (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(it, localMode = false)
                    }
        } ?: emptyList()

    override val entityType: String?
        get() = GroupManager.findGroup(id)?.entityType

    override fun takeOneOfTheDevices(): BaseDevice? {
        return devices.getOrNull(0)
    }
}
