/*
 * View model that holds the id and repository of the device being named. editDevName runs its work
 * in a coroutine that editDevNameBody carries out on this instance. Factory builds it from a given
 * id and repository.
 */
package app.main.ui.device.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.device.DeviceRepository
import kotlinx.coroutines.launch
import welrerio.smartapp.device.add.viewmodels.editDevNameBody

/**
 * Last step of adding a device: gives the new device its name, then goes to the main screen.
 */
class InitDeviceNameViewModel2(
    val deviceId: Long,
    val repository: DeviceRepository
) : ErrorHandlingViewModel() {

    /**
     * Runs in viewModelScope, so the work is cancelled when the view model is cleared.
     */
    fun editDevName(name: String) {
        viewModelScope.launch {
            editDevNameBody(name, this@InitDeviceNameViewModel2)
        }
    }

    class Factory(private val deviceId: Long, private val repository: DeviceRepository) :
        ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass is asked for.
            @Suppress("UNCHECKED_CAST")
            return InitDeviceNameViewModel2(deviceId, repository) as T
        }
    }
}
