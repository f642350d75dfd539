/*
 * Adds actions to the timer-list view model, each run as a coroutine in its scope: switching or
 * deleting a timer through the data layer with the loading indicator shown, and refreshing the
 * device time. Exceptions go to handleError, and hideLoading is skipped when a call throws.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.viewModelScope
import app.control.model.TimerItem
import kotlinx.coroutines.launch
import welrerio.smartapp.device.deleteTimer

fun TimerListViewModel.onTimerSwitch(item: TimerItem) {
    viewModelScope.launch {
        try {
            showLoading()
            dataLayer.updateTimer(deviceId, item, target)
            hideLoading()
        } catch (e: Exception) {
            handleError(e)
        }
    }
}

fun TimerListViewModel.deleteItem(timerId: String) {
    viewModelScope.launch {
        try {
            showLoading()
            dataLayer.deleteTimer(deviceId, timerId, target)
            hideLoading()
        } catch (e: Exception) {
            handleError(e)
        }
    }
}

fun TimerListViewModel.refreshDeviceTime() {
    viewModelScope.launch {
        try {
            // Fetch failures already become a status message inside loadDeviceTime.
            loadDeviceTime()
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
