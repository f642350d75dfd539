package app.home.presenter

import app.home.model2.GroupDetail
import app.data.dao.DeviceDaoImpl
import app.server.common.AppHelper

//设备数据层
object DeviceDaoProvider {

    fun findDevice(deviceId: Long):GroupDetail? {

        // The device row and the ids of the groups it is in, read from their own tables.
        val database = AppHelper.getDatabase()
        var model = (database.deviceDao() as DeviceDaoImpl).findById(deviceId)

        if(model != null)
        return  AppHelper.toDeviceInfo(model).apply {
            deviceIds = database.deviceGroupDao().getGroupIdsByDevice(deviceId)
        }

        return null
    }

}
