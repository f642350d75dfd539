/*
 * Builds a default name and icon for one device from the repository at creation and exposes them
 * through LiveData; the nested factory supplies the device id and repository.
 */
package app.device.bind

import app.base.ErrorHandlingViewModel
import app.device.DeviceRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import welrerio.smartapp.R

class DeviceInfoViewModel(
    private val deviceId: Long,
    private val repository: DeviceRepository
) : ErrorHandlingViewModel() {

    class Factory(
        private val deviceId: Long,
        private val repository: DeviceRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DeviceInfoViewModel(deviceId, repository) as T
        }
    }

    val deviceName = MutableLiveData<String>()
    val deviceIcon = MutableLiveData<Any>()

    init {
        /* 初始化设备名称和设备图标 */
        val target = repository.getDevice(deviceId)
        // Falls back to the bulb drawable when the repository has no such device, which is why the
        // LiveData is typed Any.
        deviceIcon.value = target?.icon ?: R.drawable.ic_light_bulb

        /* 统计其他同名设备的数量，并且用于设置默认设备名称 */
        val devices = repository.getDeviceList()
        val device = devices.find { it.id == deviceId }
        // Counts other devices sharing this device's name: with name lamp and two other devices
        // also named lamp, the result is lamp-2. With no match it is the plain name, or an empty
        // string when the device is not in the list.
        val sameDeviceCount = devices.fold(0) { sum, element ->
            if (device?.name == element.name && element.id != deviceId) {
                sum + 1
            } else {
                sum
            }
        }.let {
            if (it > 0) {
                "${(device?.name ?: "lamp")}-${it}"
            } else {
                device?.name ?: ""
            }
        }

        deviceName.value = sameDeviceCount
    }
}
