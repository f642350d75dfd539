/*
 * Handles colour wheel changes: the raw wheel colour is stored in selectedColor, and a copy passed
 * with the light seek bar's progress / 100 through ColorUtils.withValue goes to applyColor, which
 * sets the RGBView preview.
 */
package app.control.function.ui

import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.ZenngeControlSeekBar
import welrerio.smartapp.device.control.view.HSVColorWheel

internal class ColorWheelListener(private val dialog: RgbSelectorDialog) :
    HSVColorWheel.OnColorChangeListener {
    override fun onColorChanged(color: Int, fromUser: Boolean) {
        dialog.selectedColor = color
        val seekBarLight = dialog.requireView()
            .findViewById<ZenngeControlSeekBar>(R.id.pop_mode_seletor_rgb_seekBarLight)
        val lightColor =
            ColorUtils.withValue(color, seekBarLight.progress / 100.0f)
        RgbSelectorDialog.applyColor(
            dialog,
            lightColor
        )
    }
}
