/*
 * Backs a warm or cool white-light screen: brightness and a colour-temperature scale held as
 * LiveData, derived percent and colour values, and five DIY slots. onItemApplied copies the
 * current brightness and scale into a slot and saves the brightness under a key built from the
 * type and the slot index. onItemSelected restores a saved brightness and fires saveEvent.
 */
package welrerio.smartapp.device.control.viewmodels

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.EventViewModel
import app.ui.image.OneShot
import app.control.model.ColorDisplayItem
import app.control.model.IndexedDisplayItem
import app.control.viewmodel.ItemActionListener
import app.server.common.AppHelper
import wifi.util.ColorUtils
import welrerio.smartapp.R
import kotlin.math.round

class WhiteViewModel(
    val whiteType: WhiteType
) : EventViewModel(), ItemActionListener<IndexedDisplayItem> {

    /**
     * The enum converts to its name, so slot 3 of Warm uses the key "F_Warm_DIY_LIGHT_3".
     */
    private val diyLightPrefix: String = "F_" + whiteType + "_DIY_LIGHT_"

    val cctScale = MutableLiveData(1f)
    val brightness = MutableLiveData(1f)
    /**
     * A brightness of 0.456 gives round(45.6) = 46.
     */
    val brightnessPercent: LiveData<Int> = Transformations.map(brightness) { input -> round(input * 100).toInt() }
    /**
     * Each change of scale creates a new inner MutableLiveData, so observers must follow the outer
     * LiveData to see updates.
     */
    val cctTemperature: LiveData<MutableLiveData<Int>> =
        Transformations.map(cctScale) { input -> MutableLiveData(ColorUtils.colorTemperatureToColor(input)) }

    val color = MutableLiveData(Color.BLACK) // 当前颜色
    /** The current colour, as WhiteControlBinding reads it for its colour swatch. */
    @JvmField
    val whiteColor: LiveData<Int> = color
    val items = MutableLiveData<MutableList<ColorDisplayItem>>(mutableListOf()) // DIY颜色列表

    val saveEvent = MutableLiveData<OneShot<Unit>>()

    init {
        // Warm starts at scale 0 and Cool at scale 1.
        if (whiteType == WhiteType.Warm) {
            cctScale.value = 0f
        } else {
            cctScale.value = 1f
        }
        for (index in 1..5) {
            // The third argument is the saved value, or -1 when the slot's key was never written.
            items.value!!.add(ColorDisplayItem(index, cctScale.value!!, AppHelper.getFloat(diyLightPrefix + index, -1f)))
        }
    }

    override fun onItemApplied(item: IndexedDisplayItem) {
        // The cast throws ClassCastException for any other IndexedDisplayItem type.
        val displayItem = item as ColorDisplayItem
        displayItem.saturation = brightness.value ?: 1f
        displayItem.hue = cctScale.value ?: 1f
        // Only saturation is stored. The hue is not, so after the view model is rebuilt every slot
        // takes the scale set in init.
        AppHelper.putFloat(diyLightPrefix + displayItem.index, displayItem.saturation)
        displayItem.refresh()
    }

    override fun onItemSelected(item: IndexedDisplayItem) {
        val displayItem = item as ColorDisplayItem
        val saturation = displayItem.saturation
        // A negative value, such as the -1 default, marks a slot that has never been saved.
        if (saturation < 0) {
            showToast(R.string.DIY_note)
            return
        }
        brightness.value = saturation
        saveEvent.value = OneShot(Unit)
    }

    class Factory(private val whiteType: WhiteType) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and casts a new WhiteViewModel to the requested T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WhiteViewModel(whiteType) as T
        }
    }

    enum class WhiteType {
        Warm,
        Cool
    }
}
