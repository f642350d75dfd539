package app.client.command

import app.command.SceneObserver
import app.home.callback.DeviceDetailCallback
import app.home.model2.GroupDetail
import app.home.model2.GroupItem
import app.home.model2.SceneDetail

/**
 * The current home: its id, its rooms, devices and groups, the Bluetooth mesh it uses, switching to
 * another home and releasing it. ServiceLocator hands it out as a [SceneObserver].
 */
interface HomeManagerApi : SceneObserver {
    fun getCurrentHomeId(): Long

    fun ensureBlueMesh(callback: DeviceDetailCallback)

    fun findMeshById(groupId: Long): GroupItem?

    fun getDeviceById(deviceId: Long): GroupDetail?

    fun getGroupById(groupId: Long): SceneDetail?

    fun release()

    suspend fun setCurrentHome(homeId: Long, fromServer: Boolean)

    fun updateHomeInfo()
}
