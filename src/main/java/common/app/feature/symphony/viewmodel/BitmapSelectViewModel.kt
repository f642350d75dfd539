package common.app.feature.symphony.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import welrerio.smartapp.device.DeviceDataLayer

/** Holds the data layer through which the picture screen keeps its scene pictures. */
class BitmapSelectViewModel(val deviceLayer: DeviceDataLayer) : ViewModel() {

    class Factory(private val deviceLayer: DeviceDataLayer) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BitmapSelectViewModel(deviceLayer) as T
    }
}
