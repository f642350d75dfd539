/*
 * Keeps one timer item under edit and publishes it as LiveData. Creation takes the passed item or
 * a new default, then zeroes the duration unless the device check below passes. Each setter
 * mutates that same item in place, sets its mode code where needed and republishes it with
 * setValue, so calls must come from the main thread.
 */
package app.control.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.control.model.FunctionItem
import app.control.model.TimerItem
import app.control.model.TimerSetupItem
import app.data.AppUtils
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class CustomModeEditViewModel(val initialItem: TimerItem?, val id: Long, val target: CommandTarget, val dataLayer: DeviceDataLayer) : ErrorHandlingViewModel() {
    val editingItem: MutableLiveData<TimerItem>
    val functionItems: MutableLiveData<List<TimerSetupItem>>
    val enabled: MutableLiveData<Boolean>

    // The names the timer screen reads these by.
    val timeItem: MutableLiveData<TimerItem> get() = editingItem
    val deviceId: Long get() = id

    init {
        // A passed item is edited directly, not copied, so the caller's object sees every change.
        val base = initialItem ?: TimerItem.create(2).apply {
            this.enabled = true
            // A new item starts with a durationMin of 1, which the disabled case below resets to
            // 0.
            durationMin = 1
        }
        editingItem = MutableLiveData()
        editingItem.value = base
        functionItems = MutableLiveData()
        enabled = MutableLiveData()
        val device: BaseDevice? = dataLayer.findDevice(id, target)
        // True only for PVT mesh devices lacking the ChristmasDimFunction capability
        enabled.value = device?.entityType == EntityTypeEnum.PVT_MESH_DEVICE.getValue() &&
                device != null && !device.haveCapability("ChristmasDimFunction")
        // This also applies to a passed item, so its duration is cleared when the device check
        // fails.
        if (enabled.value == false) {
            editingItem.value?.durationMin = 0
        }
    }

    fun setFunctionItem(functionListItem: FunctionItem, functionIndex: Int, brightness: Float) {
        val item = editingItem.value!!
        item.mode = 8
        item.functionValue = functionListItem.value
        item.functionIndex = functionIndex
        // brightness is a fraction; truncation turns 0.567 into 56.
        item.brightnessPercent = (100.0f * brightness).toInt()
        editingItem.setValue(item)
    }

    fun setWeeks(weeks: BooleanArray) {
        val item = editingItem.value!!
        item.weeks = weeks
        // The current hour and minute are passed back through updateTime after the weeks change.
        item.updateTime(item.hour, item.minute)
        editingItem.setValue(item)
    }

    fun setTimeRange(count: Int, limit: Int) {
        val item = editingItem.value!!
        item.mode = 3
        item.limit = limit
        item.count = count
        editingItem.setValue(item)
    }

    fun setSpeed(speed: Int) {
        val item = editingItem.value!!
        item.mode = 4
        item.speed = speed
        editingItem.setValue(item)
    }

    fun applyParams(params: Map<String, *>) {
        val item = editingItem.value!!
        // Each lookup must yield a value; a null throws at !!, after earlier fields on the item
        // were already changed and before observers are notified.
        item.startLight = AppUtils.getAsInt(params, "START_LIGHT")!!
        item.endLight = AppUtils.getAsInt(params, "END_LIGHT")!!
        item.mode = AppUtils.getAsInt(params, "MODE")!!
        item.cctMode = AppUtils.getAsInt(params, "CCT_MODE")!!
        item.durationMin = AppUtils.getAsInt(params, "DURATION_MIN")!!
        editingItem.setValue(item)
    }

    fun setRepeatCount(count: Int) {
        val item = editingItem.value!!
        item.mode = 2
        item.count = count
        editingItem.setValue(item)
    }

    class Factory(
        private val item: TimerItem?,
        private val id: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The stored item is passed through as is, so a null item leads to the default timer.
            return CustomModeEditViewModel(item, id, target, dataLayer) as T
        }
    }
}
