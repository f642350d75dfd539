package app.camera.run

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.EventViewModel
import app.persistence.dao.CustomModeWithColors
import kotlinx.coroutines.launch
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer

/**
 * State of the function tab (ActionDialog): the user's custom light modes for the target's kind of
 * light, and whether the brightness bar applies on the functions page (status) and on the custom
 * page (name).
 */
class FunctionModeViewModel(
    val deviceId: Long,
    val target: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : EventViewModel() {

    private val entityType: String =
        (if (target == CommandTarget.Group) dataLayer.getDevicesInGroup(deviceId).firstOrNull() else dataLayer.getDevice(deviceId))
            ?.entityType ?: ""

    val customModes: LiveData<List<CustomModeWithColors>> = dataLayer.symphonyDao.observeLightModes(entityType)

    /** A built-in function is sent with speed and brightness, so the bar applies there. */
    val status = MutableLiveData(true)

    /** A custom mode carries its own colours and speed only, so the bar does not apply there. */
    val name = MutableLiveData(false)

    fun deleteCustomItem(item: CustomModeWithColors) {
        viewModelScope.launch { dataLayer.deleteCustomItem(item) }
    }

    class Factory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FunctionModeViewModel(deviceId, target, dataLayer) as T
    }
}
