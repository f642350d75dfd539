package app.device3

import app.home.repository.LocalStore
import app.home.remote.HomeApi
import app.store.group.DeviceGroup
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class HomeDataSources(
    val homeId: Long,
    val homeRemoteDataSource: HomeApi,
    val homeKitLocalDataSource: LocalStore
) {
    /** Dismisses the group on the cloud; blocks, so call it off the main thread. */
    fun dismissGroup(homeId: Long, groupId: Long): Boolean {
        val body = JsonObject()
        body.addProperty("homeId", homeId)
        body.addProperty("groupId", groupId)
        return homeRemoteDataSource.execute(homeRemoteDataSource.deviceApi.dismissGroup(
                homeRemoteDataSource.commonParams, homeRemoteDataSource.buildBody(body))) == true
    }

    /** Renames the group on the cloud; blocks, so call it off the main thread. */
    fun renameGroup(groupId: Long, name: String, homeId: Long): Boolean {
        val body = JsonObject()
        body.addProperty("homeId", homeId)
        body.addProperty("groupId", groupId)
        body.addProperty("name", name)
        return homeRemoteDataSource.execute(homeRemoteDataSource.homeApi.updataGroup(
                homeRemoteDataSource.commonParams, homeRemoteDataSource.buildBody(body))) == true
    }

    /** Adds the device to the mesh group on the cloud, then links it locally; blocks. */
    fun addGroupDevices(deviceId: Long, groupId: Long, homeId: Long): Boolean {
        val result = homeRemoteDataSource.execute(homeRemoteDataSource.deviceApi.addMeshGroupDevice(
                homeRemoteDataSource.commonParams, homeRemoteDataSource.buildBody(groupDeviceBody(deviceId, groupId, homeId)))) == true
        if (result) homeKitLocalDataSource.groupDao.insertOrReplace(DeviceGroup(homeId, deviceId, groupId))
        return result
    }

    /** Removes the device from the mesh group on the cloud, then unlinks it locally; blocks. */
    fun delGroupDevices(deviceId: Long, groupId: Long, homeId: Long): Boolean {
        val result = homeRemoteDataSource.execute(homeRemoteDataSource.deviceApi.deleteMeshGroupDevice(
                homeRemoteDataSource.commonParams, homeRemoteDataSource.buildBody(groupDeviceBody(deviceId, groupId, homeId)))) == true
        if (result) homeKitLocalDataSource.groupDao.delete(DeviceGroup(homeId, deviceId, groupId))
        return result
    }

    private fun groupDeviceBody(deviceId: Long, groupId: Long, homeId: Long): JsonObject {
        val body = JsonObject()
        body.addProperty("homeId", homeId)
        body.addProperty("groupId", groupId)
        body.addProperty("deviceId", deviceId)
        return body
    }

    /** Sets the devices of the Wi-Fi group this session was made for ([HomeDataSources.homeId] is its id) on the cloud; blocks. */
    fun requestUpdateDevGroupId(deviceIds: List<Long>, homeId: Long): Boolean {
        val body = JsonObject()
        body.addProperty("homeId", homeId)
        body.addProperty("groupId", this.homeId)
        val ids = JsonArray()
        deviceIds.forEach { ids.add(it) }
        body.add("deviceIds", ids)
        return homeRemoteDataSource.execute(homeRemoteDataSource.deviceApi.updateWifGroup(
                homeRemoteDataSource.commonParams, homeRemoteDataSource.buildBody(body))) == true
    }

    /** Replaces the local device links of the group this session was made for with [deviceIds]. */
    fun addDevsOnInsertGroup(deviceIds: List<Long>, homeId: Long) {
        val dao = homeKitLocalDataSource.groupDao
        dao.getDeviceIdsByGroup(this.homeId).forEach { dao.delete(DeviceGroup(homeId, it, this.homeId)) }
        deviceIds.forEach { dao.insertOrReplace(DeviceGroup(homeId, it, this.homeId)) }
    }
}
