package common.app.feature.symphony.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.device.DeviceDataLayer

/**
 * Holds the data layer through which the picture screen keeps its scene pictures; an event view
 * model, as the screen asks for one.
 */
class BitmapSelectViewModel(val deviceLayer: DeviceDataLayer) : ErrorHandlingViewModel() {

    class Factory(private val deviceLayer: DeviceDataLayer) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BitmapSelectViewModel(deviceLayer) as T
    }
}
