/*
 * Builds TimerListViewModel from the stored device id, target and data layer, whatever class is
 * requested. The cast is unchecked, so it only succeeds when TimerListViewModel is the requested
 * type.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer

class TimerListViewModelFactory(
    private val deviceId: Long,
    private val target: CommandTarget,
    private val dataLayer: DeviceDataLayer,
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TimerListViewModel(deviceId, target, dataLayer) as T
    }
}
