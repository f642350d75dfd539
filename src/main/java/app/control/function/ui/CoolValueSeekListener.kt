/*
 * Keeps the mode dialog's cool level in step with a seek bar and shows the value as a percentage
 * label.
 */
package app.control.function.ui

import android.widget.SeekBar
import android.widget.TextView
import app.core.ViewIds

class CoolValueSeekListener(private val fragment: ModeSelectorDialog) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser is ignored, so changes made by code count too; progress 40 yields coolLevel 40
        // and the label "40%".
        fragment.coolLevel = progress
        fragment.requireView().findViewById<TextView>(ViewIds.pop_mode_tv_cool_value).apply {
            text = "${progress}%"
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
    }
}
