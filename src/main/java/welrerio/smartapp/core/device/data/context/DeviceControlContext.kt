/*
 * Control context for one device, looked up by id in the device manager. Devices, entityType and
 * the online state are fetched again on every read, so they follow the manager's current data. The
 * device type is read only once, at construction.
 */
package welrerio.smartapp.core.device.data.context

import app.data.ServiceLocator
import app.device.DeviceManager
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smarthomekit.device.sdk.bean.enums.onlinenums.OnlineStatusEnum

class DeviceControlContext(private val deviceId :Long) :ControlContext{
    override val id :Long = deviceId

    override var isGroup = false

    /**状态
     *
     */
    override fun onlineState(): OnlineStatusEnum {
        // A missing device counts as OffLine.
        return takeOneOfTheDevices()?.onlineStatusEnum()?:OnlineStatusEnum.OffLine
    }

    override val deviceType :Int

    /**
     * Construction throws RuntimeException when the device is not found, which is why
     * buildControlContext confirms the device exists before creating this.
     */
    init {
        deviceType = takeOneOfTheDevices()?.deviceType ?: throw RuntimeException("Device not found $id")
    }

    override val category: String?
        get() {
            return devices.getOrNull(0)?.entityType
        }

    override val devices: List<BaseDevice>
        get(){
            // The result is either a one-item list or empty, so getOrNull(0) elsewhere yields null
            // rather than throwing.
            return (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(deviceId, localMode = false)?.let {
                listOf(it)
            }?: emptyList()
        }

    override val entityType: String?
        get() {
            return (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(deviceId, localMode = false)?.entityType
        }

    override fun takeOneOfTheDevices(): BaseDevice? {
        return devices.getOrNull(0)
    }
}
