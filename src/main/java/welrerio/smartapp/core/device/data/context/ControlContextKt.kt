/*
 * Builds a ControlContext for an id by checking the device manager first and groups second. An id
 * known to both yields a device context, and an id known to neither yields null.
 */
@file:JvmName("ControlContextKt")

package welrerio.smartapp.core.device.data.context

import app.data.ServiceLocator
import app.device.DeviceManager
import app.group.GroupManager

fun buildControlContext(id :Long):ControlContext?{
    val device = (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(id, localMode = false)
    return when {
        device != null -> {
            DeviceControlContext(id)
        }
        GroupManager.findGroup(id) != null -> {
            GroupControlContext(id)
        }
        else -> {
            null
        }
    }
}
