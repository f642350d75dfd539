/*
 * Wraps a DeviceDataLayer in an error-handling view model; its nested Factory supplies that layer,
 * because the class has no no-argument constructor.
 */
package app.control.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.device.DeviceDataLayer

class DeviceListViewModel(val dataLayer: DeviceDataLayer) : ErrorHandlingViewModel() {

    class Factory(val dataLayer: DeviceDataLayer) : ViewModelProvider.NewInstanceFactory() {
        /**
         * The cast is unchecked: a new instance of this class is returned whatever class is
         * requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DeviceListViewModel(dataLayer) as T
    }
}
