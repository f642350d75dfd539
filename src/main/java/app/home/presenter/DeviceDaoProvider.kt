package app.home.presenter

import app.home.model2.GroupDetail
import app.server.common.AppHelper

//设备数据层
object DeviceDaoProvider {

    fun findDevice(deviceId: Long):GroupDetail? {

        var model = AppHelper.getDatabase().settingDao.findGroupById(deviceId)

        if(model != null)
        return  AppHelper.toDeviceInfo(model.device).apply {
            deviceIds = model.groupIds
        }

        return null
    }

}
