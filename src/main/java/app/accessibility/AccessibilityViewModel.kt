/*
 * Builds the assist toggles for one device and publishes them as a LiveData list for the screen to
 * observe. The Factory passes deviceId and dataLayer in, and the init block reads the device once.
 * After that, updateItemChecked is the only writer: it saves each toggle to AppPrefs and
 * republishes the list.
 */
package app.accessibility

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.data.AppPrefs
import app.data.AppUtils
import app.device.info.model.DeviceAssistItem
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.capability.light.RGBCapacityExpansion
import welrerio.smartapp.device.DeviceDataLayer

class AccessibilityViewModel(
    private val deviceId: Long,
    private val dataLayer: DeviceDataLayer,
) : ErrorHandlingViewModel() {
    /**
     * Stays null if the device lookup returns null; otherwise holds the current toggle rows.
     */
    val items = MutableLiveData<List<DeviceAssistItem>>()

    init {
        dataLayer.getDevice(deviceId)?.let {
            val list = ArrayList<DeviceAssistItem>()
            // Only RGB capacity devices get the imitate-CCT row; any other device gets an empty
            // list. The key joins id and suffix, so deviceId 42 gives "42RGB_IMITATE_CCT".
            if (it is RGBCapacityExpansion) {
                list.add(
                    DeviceAssistItem(
                        title = AppUtils.getApplicationString(R.string.zg_device_accessibility_cct_title),
                        summary = AppUtils.getApplicationString(R.string.zg_accessibility_cct_summary),
                        isCheck = it.haveCapability("Expansion_RGB_Imitate_CCT"),
                        spKey = "${deviceId}RGB_IMITATE_CCT"
                    )
                )
            }
            items.value = list
        }

    }


    /**
     * Call this on the main thread, since it sets items.value. Rows are matched by spKey and
     * replaced with new instances, so observers receive a fresh list. If items is null, it stays
     * null.
     */
    fun updateItemChecked(item: DeviceAssistItem, isChecked: Boolean) {
        AppPrefs.putBoolean(item.spKey, isChecked)
        val oldItems = items.value
        items.value = oldItems?.map {
            if (it.spKey == item.spKey) {
                DeviceAssistItem(it.title, it.summary, isChecked, it.spKey)
            } else {
                it
            }
        }
    }


    class Factory(
        private val deviceId: Long,
        private val dataLayer: DeviceDataLayer,
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always builds AccessibilityViewModel, so this factory must
         * only be asked for that class or the cast fails at the caller.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AccessibilityViewModel(deviceId, dataLayer) as T
    }
}
