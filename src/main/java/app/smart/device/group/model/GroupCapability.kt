package app.smart.device.group.model

import app.data.ServiceLocator
import app.group.data.GroupInfo

/** A group has a capability when it holds devices and every one of them has it. */
fun GroupInfo.haveCapability(capability: String): Boolean {
    val repository = ServiceLocator.getDeviceRepository()
    return devIds.isNotEmpty() && devIds.all { repository.getDevice(it)?.haveCapability(capability) == true }
}
