/*
 * Turns the dialog's step and confirm buttons into actions. Each instance holds one action code.
 * On click it either moves one seek bar by a single step, staying between 0 and that bar's max, or
 * reports the current color and closes the dialog.
 */
package app.control.function.ui

import android.view.View
import android.widget.SeekBar
import app.core.ViewIds

// Action 0 confirms the color; 1-6 step the R, G and B bars up or down by one.
class RgbButtonListener(
    private val action: Int,
    private val dialog: RgbBrightnessDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A code outside 0 to 6 throws NullPointerException on click.
        when (action) {
            1 -> {
                // At the bar's max the tap does nothing, so progress never runs past it.
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).progress != dialog.requireView().findViewById<SeekBar>(
                        ViewIds.pop_trim_brightness_seekBarR
                    ).max
                ) {
                    // Setting progress fires the dialog's onProgressChanged, which recomputes the
                    // color and notifies the change listeners. updateColor then recomputes once
                    // more from the same bars.
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).progress++
                    dialog.updateColor()
                }
            }
            2 -> {
                // At 0 the tap does nothing; otherwise it steps down by one, so 10 becomes 9.
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).progress != 0) {
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).progress--
                    dialog.updateColor()
                }
            }
            3 -> {
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).progress != dialog.requireView().findViewById<SeekBar>(
                        ViewIds.pop_trim_brightness_seekBarG
                    ).max
                ) {
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).progress++
                    dialog.updateColor()
                }
            }
            4 -> {
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).progress != 0) {
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).progress--
                    dialog.updateColor()
                }
            }
            5 -> {
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).progress != dialog.requireView().findViewById<SeekBar>(
                        ViewIds.pop_trim_brightness_seekBarB
                    ).max
                ) {
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).progress++
                    dialog.updateColor()
                }
            }
            6 -> {
                if (dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).progress != 0) {
                    dialog.requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).progress--
                    dialog.updateColor()
                }
            }
            0 -> {
                // Every confirm listener receives the color last computed from the bars, before
                // the sheet is dismissed.
                for (l in dialog.confirmListeners) {
                    l.invoke(dialog.selectedColor)
                }
                dialog.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
