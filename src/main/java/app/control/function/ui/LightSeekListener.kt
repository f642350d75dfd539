/*
 * Redraws the RGBView preview when the user moves the light seek bar, passing progress / 100 with
 * the wheel colour stored in selectedColor, never with the already adjusted preview colour.
 */
package app.control.function.ui

import android.widget.SeekBar
import wifi.util.ColorUtils

internal class LightSeekListener(private val dialog: RgbSelectorDialog) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress set from code is ignored.
        if (!fromUser) {
            return
        }
        val color = ColorUtils.withValue(
            dialog.selectedColor,
            progress / 100.0f
        )
        RgbSelectorDialog.applyColor(dialog, color)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

}
