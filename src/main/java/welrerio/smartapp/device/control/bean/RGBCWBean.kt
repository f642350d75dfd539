/*
 * Holds one light setting as three LiveData values (brightness, a packed ARGB colour and a CCT
 * scale) tagged as Color or CCT. brightnessPercent follows brightness as a whole percentage, and
 * copy builds a new bean with the same type and current values.
 */
package welrerio.smartapp.device.control.bean

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

class RGBCWBean(val type: Type) {

    enum class Type {
        Color,
        CCT
    }

    val brightness = MutableLiveData<Float>(1f)
    val colorFull = MutableLiveData<Int>(0xFF000000.toInt())
    val cctScale = MutableLiveData<Float>(1f)

    val brightnessPercent = Transformations.map(brightness, BrightnessToPercent)

    /** The full colour under the name the DIY screens use. */
    val color: MutableLiveData<Int> get() = colorFull

    // Maps a 0..1 brightness to a rounded 0..100 percentage.
    object BrightnessToPercent : Function<Float, Int> {
        override fun apply(input: Float): Int {
            // Scales to 0..100 and rounds with rint, which sends halves to the even neighbour:
            // 0.456 gives 46, but 0.125 gives 12.
            return Math.rint((input * 100).toDouble()).toFloat().toInt()
        }
    }

    fun copy(): RGBCWBean {
        val rgbcwBean = RGBCWBean(type)
        rgbcwBean.brightness.value = brightness.value
        rgbcwBean.colorFull.value = colorFull.value
        rgbcwBean.cctScale.value = cctScale.value
        return rgbcwBean
    }
}
