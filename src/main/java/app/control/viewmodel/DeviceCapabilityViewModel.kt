/*
 * Works out, once at construction, which light modes and command options apply to a device or
 * group. It looks up the entity type for the target, observes the matching light modes from the
 * symphony DAO, and sets two flags from whether that type is TCP_WIFI.
 */
package app.control.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.persistence.dao.CustomModeWithColors
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class DeviceCapabilityViewModel(
    private val deviceId: Long,
    val target: CommandTarget,
    val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    val modeList: LiveData<List<CustomModeWithColors>>

    val mixAllCommand = MutableLiveData<Boolean>()

    val wifiHasNoState = MutableLiveData<Boolean>()

    init {
        val entityType = when (target) {
            CommandTarget.Device -> dataLayer.getDevice(deviceId)?.entityType
            CommandTarget.Group -> dataLayer.getGroupById(deviceId)?.entityType
            CommandTarget.WifiLocalDevice -> dataLayer.getDevice(deviceId)?.entityType
        }
        // When no device or group is found, the list is a fixed empty LiveData that never updates.
        modeList = entityType?.let { dataLayer.symphonyDao.observeLightModes(it) }
            ?: MutableLiveData(emptyList())
        // True for any type other than TCP_WIFI, including a missing one; a TCP_WIFI device is
        // true only when it has the "UniteCommand" capability.
        mixAllCommand.value = entityType != EntityTypeEnum.TCP_WIFI.value ||
                dataLayer.hasCapability(deviceId, target, "UniteCommand")
        // False only for TCP_WIFI, and true when the entity type is missing.
        wifiHasNoState.value = entityType != EntityTypeEnum.TCP_WIFI.value
    }

    class Factory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DeviceCapabilityViewModel(deviceId, target, dataLayer) as T
    }
}
