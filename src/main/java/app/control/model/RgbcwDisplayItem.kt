/*
 * Turns an RGBCW state held in LiveData into a list slot's observable color and percentage label.
 * refresh reads the current bean, so it must be called again after the LiveData changes. The bean,
 * its brightness, and the color or cctScale its type uses must all be non-null, or the !! calls
 * throw.
 */
package app.control.model

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import wifi.util.ColorUtils
import welrerio.smartapp.device.control.bean.RGBCWBean

class RgbcwDisplayItem(
    override val index: Int,
    var rgbcwBean: MutableLiveData<RGBCWBean>
) : IndexedDisplayItem {

    override var colorValue = ObservableField(0)
    override var label = ObservableField("")

    init {
        refresh()
    }

    fun refresh() {
        val brightness = rgbcwBean.value!!.brightness.value!!.toFloat()
        // A negative brightness marks an unset slot, which gets color 0 and the label DIY.
        if (brightness < 0) {
            colorValue.set(0)
            label.set("DIY")
            return
        }
        val bean = rgbcwBean.value!!
        when (bean.type) {
            RGBCWBean.Type.Color -> {
                colorValue.set(bean.color.value!!)
                // Brightness 0.75 gives rint(75.0), so the label is "75%".
                label.set("${Math.rint((brightness * 100).toDouble()).toFloat().toInt()}%")
            }
            RGBCWBean.Type.CCT -> {
                colorValue.set(ColorUtils.colorTemperatureToColor(rgbcwBean.value!!.cctScale.value!!.toFloat()))
                label.set("${Math.rint((brightness * 100).toDouble()).toFloat().toInt()}%")
            }
        }
    }
}
