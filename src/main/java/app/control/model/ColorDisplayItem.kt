/*
 * Shows a color swatch for a list slot. Hue and saturation are turned into an observable color and
 * a percentage label. They are recomputed only when refresh runs: once in init, then whenever a
 * caller changes the fields.
 */
package app.control.model

import androidx.databinding.ObservableField
import wifi.util.ColorUtils

class ColorDisplayItem(
    override val index: Int,
    var hue: Float,
    var saturation: Float
) : IndexedDisplayItem {

    override var colorValue = ObservableField(0)
    override var label = ObservableField("")

    init {
        refresh()
    }

    fun refresh() {
        // A negative hue or saturation marks an unset slot, which gets color 0 and the label DIY.
        if (hue < 0 || saturation < 0) {
            colorValue.set(0)
            label.set("DIY")
            return
        }
        val hue255 = ColorUtils.colorTemperatureToColor(hue)
        val value = ColorUtils.interpolate(0f, 1f, 0.5f, 1f, saturation)
        colorValue.set(ColorUtils.withValue(hue255, value))
        // Saturation is shown rounded as a percent. For example, 0.456 gives rint(45.6) = 46, so
        // the label is "46%".
        label.set("${Math.rint((saturation * 100).toDouble()).toFloat().toInt()}%")
    }
}
