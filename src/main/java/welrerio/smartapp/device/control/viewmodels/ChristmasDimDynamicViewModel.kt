/*
 * ViewModel for the dynamic effect screen of Christmas dimming lights. Scene calls go to the
 * injected SceneDataSource through delegation. On creation it builds the effect list, marks the
 * saved mode and restores brightness, speed and power state. loading moves from 0 to 1 when that
 * finishes. The screen changes selection with setSelectedItem, and applySelectedItem sends the
 * chosen effect through the delegate.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.device.control.scene.SceneDataSource
import app.control.model.FunctionItem
import kotlinx.coroutines.launch

class ChristmasDimDynamicViewModel(
    private val lightControlDelegate: SceneDataSource
): ErrorHandlingViewModel(), SceneDataSource by lightControlDelegate {

    val items = MutableLiveData<List<FunctionItem>>()

    val brightness = MutableLiveData(50)
    val speed = MutableLiveData(50)

    val loading = MutableLiveData<Int>()

    val powerOn = MutableLiveData(true)

    /** The speed bar is shown once an effect is selected, since speed only applies to the running effect. */
    val showSpeedAdjust: LiveData<Boolean> = items.map { list -> list?.any { it.isSelect } == true }

    /**
     * If building or loading throws, handleError receives it and loading stays at 0.
     */
    init {
        viewModelScope.launch {
            try {
                loading.value = 0

                val buildItems = FunctionItem.buildChristmasDimDynamic()

                val savedSetting = lightControlDelegate.loadSetting()

                if (savedSetting != null) {

                    buildItems.forEach {
                        it.isSelect = it.value == savedSetting.mode
                    }

                    // A saved brightness of 0 is shown as 100; any other value is kept.
                    brightness.value = if (savedSetting.brightness == 0) 100 else savedSetting.brightness
                    // Speed has a floor of 5, so a saved 3 becomes 5.
                    speed.value = if (savedSetting.speed < 5) 5 else savedSetting.speed

                    // Saved modes 96 and 1 both show the power switch as off.
                    if (savedSetting.mode == 96) {
                        powerOn.value = false
                    }

                    if (savedSetting.mode == 1) {
                        powerOn.value = false
                    }
                }

                items.value = buildItems

                loading.value = 1
            } catch (ex: Exception) {
                handleError(ex)
            }
        }
    }

    fun setSelectedItem(value: Int) {
        // Mapping with copy publishes a new list, so showSpeedAdjust updates. At most one item
        // ends up selected, and none when no value matches.
        items.value = items.value?.map { it.copy(isSelect = it.value == value) }
    }

    fun applySelectedItem() {
        // Does nothing when no effect is selected.
        val selectedItem = items.value?.firstOrNull { it.isSelect } ?: return

        // The non-null asserts hold because both fields start at 50 and init only writes non-null
        // numbers.
        this.applySceneValues(selectedItem.value, speed.value!!, brightness.value!!)
    }

    class Factory(
        private val lightControlDelegate: SceneDataSource
    ): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChristmasDimDynamicViewModel(lightControlDelegate) as T
        }

    }
}
