package app.command

import app.device.api2.DeviceControl
import app.group.data.GroupInfo
import app.server.callback.ApiVoidCallback
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

/**
 * The groups of the current home and the controls that reach their members.
 */
interface GroupManagerApi {
    fun findGroup(groupId: Long): GroupInfo?

    fun sendCommand(groupId: Long, command: Int, param: Map<String, Any>, mode: ZGSendCommandMode)

    /** The control of the group, or null when none is registered for groupId. */
    fun getGroupSDK(groupId: Long): DeviceControl?

    /** Takes one device out of a mesh group (see GroupManager for how callers use it). */
    fun addDevice(groupId: Long, deviceId: Long, callback: ApiVoidCallback)

    /** Puts one device into a mesh group (see GroupManager for how callers use it). */
    fun removeDevice(groupId: Long, deviceId: Long, callback: ApiVoidCallback)

    /** Sets the devices of a Wi-Fi group. */
    fun addDevices(groupId: Long, deviceIds: List<Long>, callback: ApiVoidCallback)
}
