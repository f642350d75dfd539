/*
 * Copies the seek bar position into the current mode's speed and applies the mode once the user
 * releases the bar.
 */
package app.control.listeners

import android.widget.SeekBar
import welrerio.smartapp.device.control.CustomModeActivity

class CustomModeSeekBarListener(private val activity: CustomModeActivity) : SeekBar.OnSeekBarChangeListener {
    /**
     * Intermediate progress is ignored, so the mode is applied once per drag rather than at every
     * step.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val viewModel = CustomModeActivity.getViewModel(activity)
        val progress = seekBar.progress
        val model = viewModel.mode.value ?: return
        model.customModeItem.speed = progress
        viewModel.applyMode(model)
    }
}
