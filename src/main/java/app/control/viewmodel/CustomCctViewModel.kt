/*
 * Holds the brightness and color temperature edited on a custom CCT screen, plus five saved preset
 * slots. Creation seeds both values from the device, or a group's first device, then loads each
 * slot from app preferences. Applying a slot stores the current values in it; selecting a filled
 * slot loads them back and fires saveEvent.
 */
package app.control.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.EventViewModel
import app.control.model.ColorSliderItem
import app.control.model.IndexedDisplayItem
import app.data.AppUtils
import app.server.common.AppHelper
import app.ui.image.OneShot
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer

class CustomCctViewModel(private val id: Long, private val target: CommandTarget, private val dataLayer: DeviceDataLayer) : EventViewModel(), ItemActionListener<IndexedDisplayItem> {
    val brightness: MutableLiveData<Float> = MutableLiveData(1.0f)
    val cct: MutableLiveData<Float> = MutableLiveData(0.5f)
    /**
     * brightnessPercent follows every brightness change; cctPercent carries the color int
     * ColorUtils derives from cct.
     */
    val brightnessPercent: LiveData<Int> = Transformations.map(brightness, ValueMapper.BRIGHTNESS)
    val cctPercent: LiveData<Int> = Transformations.map(cct, ValueMapper.CCT)
    val items: MutableLiveData<MutableList<ColorSliderItem>> = MutableLiveData(mutableListOf())
    val saveEvent: MutableLiveData<OneShot<Unit>> = MutableLiveData()

    /**
     * Slot i, from 1 to 5, is stored under each prefix with i appended.
     */
    private val cctKeyPrefix = "F_CCT_TEMP_DIY_CCT_"
    private val lightKeyPrefix = "F_CCT_TEMP_DIY_LIGHT_"

    init {
        // For a group only the first member seeds the values; an empty group or missing device
        // keeps the defaults.
        val device = if (target == CommandTarget.Device) dataLayer.getDevice(id) else dataLayer.getDevicesInGroup(id).getOrNull(0)
        if (device != null) {
            loadFromDevice(device)
        }
        for (i in 1..5) {
            // -1 marks a slot that was never saved.
            val persistedCct = AppHelper.getFloat(cctKeyPrefix + i, -1.0f)
            val persistedLight = AppHelper.getFloat(lightKeyPrefix + i, -1.0f)
            items.value!!.add(ColorSliderItem(i, persistedCct, persistedLight))
        }
    }

    override fun onItemApplied(customItem: IndexedDisplayItem) {
        val csi = customItem as ColorSliderItem
        // In these slots saturation holds brightness and hue holds cct.
        csi.saturation = brightness.value ?: 1.0f
        csi.hue = cct.value ?: 1.0f
        val index = csi.index
        AppHelper.putFloat(cctKeyPrefix + index, csi.hue)
        AppHelper.putFloat(lightKeyPrefix + index, csi.saturation)
        csi.refresh()
    }

    override fun onItemSelected(customItem: IndexedDisplayItem) {
        val csi = customItem as ColorSliderItem
        val saturation = csi.saturation
        // A negative saturation means the slot is still empty, so a toast is shown instead of
        // loading -1 values.
        if (saturation < 0) {
            showToast(R.string.DIY_note)
        } else {
            brightness.setValue(saturation)
            cct.setValue(csi.hue)
            saveEvent.setValue(OneShot(Unit))
        }
    }

    fun loadFromDevice(device: BaseDevice) {
        val state = device.deviceState
        if (state != null) {
            val props = state.properties
            if (props != null) {
                val colorFlag = AppUtils.getAsInt(props, "colorFlag")
                // cct is read only when colorFlag equals 1; otherwise the current cct stays.
                val isCct = colorFlag != null && colorFlag == 1
                if (isCct) {
                    val cctValue = AppUtils.getAsFloat(props, "cct")
                    cct.setValue(if (cctValue != null) cctValue else 0.5f)
                }
                val brightnessValue = AppUtils.getAsFloat(props, "brightness")
                // A zero or missing brightness falls back to 1.0, so a stored 0 does not start the
                // slider at 0.
                brightness.setValue(if (brightnessValue != null && brightnessValue != 0.0f) brightnessValue else 1.0f)
            }
        }
    }

    /**
     * The constructor is private, so only kinds 0 and 1 exist, through the two companion
     * instances.
     */
    class ValueMapper private constructor(private val kind: Int) : Function<Float, Int> {
        override fun apply(input: Float): Int {
            return when (kind) {
                // Rounds to the nearest whole percent, e.g. 0.456 becomes 45.6 and then 46.
                0 -> Math.rint((input * 100).toDouble()).toFloat().toInt()
                1 -> ColorUtils.colorTemperatureToColor(input)
                else -> throw NullPointerException()
            }
        }

        companion object {
            val BRIGHTNESS = ValueMapper(0)
            val CCT = ValueMapper(1)
        }
    }

    class Factory(
        private val id: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a new view model from the stored arguments whatever class is requested.
            return CustomCctViewModel(id, target, dataLayer) as T
        }
    }
}
