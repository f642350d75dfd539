/*
 * Loads the bind guide for one product as soon as the view model is created, and exposes the bind
 * step and guide through LiveData. The nested factory passes the product and data layer into the
 * constructor, and the loader runs in viewModelScope, so it is cancelled when the view model is
 * cleared.
 */
package app.device.bind

import app.base.ErrorHandlingViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.device.add.viewmodels.loadDeviceBindInfoBody
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide

class BindDeviceGuideViewModel(
    internal val productEnum: ProductEnum,
    internal val deviceDataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    override fun showLoading() {
        // Loading is shown by moving the observed bind step to 2.
        bindStep.value = 2
    }

    class Factory(
        private val productEnum: ProductEnum,
        private val deviceDataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BindDeviceGuideViewModel(productEnum, deviceDataLayer) as T
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so these exist before the init block below
     * launches the loader that fills them.
     */
    val bindStep = MutableLiveData<Int>()
    val bindGuide = MutableLiveData<DeviceBindGuide>()

    init {
        viewModelScope.launch {
            /* 加载设备绑定指南 */
            loadDeviceBindInfoBody(this@BindDeviceGuideViewModel)
        }
    }
}
