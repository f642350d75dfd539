/*
 * Thin layer over the device and group repositories for the group screens. Its suspend methods
 * turn the group manager's callback-based add and remove calls into coroutine calls, each resuming
 * through a ResultCallback that wraps the continuation. instance is a plain settable holder and
 * stays null until some code assigns it.
 */
package app.group.model

import app.device.DeviceRepository
import app.device.productmap.ResultCallback
import app.group.GroupRepository
import app.client.command.HomeManagerApi
import welrerio.smartapp.core.home.HomeManager
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceGroupService(
    val deviceRepository: DeviceRepository,
    val groupRepository: GroupRepository
    ) {
    companion object {
        var instance: DeviceGroupService? = null
    }

    fun getDevice(id: Long) = deviceRepository.getDevice(id)

    /**
     * The cast requires homeManager to be a HomeManagerApi, and throws ClassCastException
     * otherwise.
     */
    fun getHomeById(homeId: Long) = (groupRepository.homeManager as HomeManagerApi).getGroupById(homeId)


    /**
     * The coroutine suspends until ResultCallback resumes it, and failure handling depends on that
     * callback.
     */
    suspend fun deleteGroupDevice(meshId: Long, deviceId: Long) = suspendCancellableCoroutine<Unit> {
        groupRepository.groupManager.removeDevice(meshId, deviceId, ResultCallback(it))
    }

    suspend fun addGroupDevice(meshId: Long, deviceId: Long) = suspendCancellableCoroutine<Unit> {
        groupRepository.groupManager.addDevice(meshId, deviceId, ResultCallback(it))
    }

    suspend fun addGroupDevices(meshId: Long, deviceIds: List<Long>) = suspendCancellableCoroutine<Unit> {
        groupRepository.groupManager.addDevices(meshId, deviceIds, ResultCallback(it))
    }

    /**
     * Unlike getHomeById, this casts homeManager to HomeManager.
     */
    suspend fun createWifiGroup(name: String, deviceIds: List<Long>) =
        (groupRepository.homeManager as HomeManager).createWifiGroup(name, deviceIds)
}
