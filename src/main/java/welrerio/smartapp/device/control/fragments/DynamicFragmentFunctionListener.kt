/*
 * Sends the picked item's value through sendWhite, with the speed and brightness seek-bar
 * positions scaled by 100 (75 becomes 0.75).
 */
package welrerio.smartapp.device.control.fragments

import android.widget.SeekBar
import app.core.ViewIds
import app.control.model.FunctionItem
import app.camera.run.ActionDialog

class DynamicFragmentFunctionListener(private val dialog: ActionDialog) :
    (FunctionItem) -> Unit {
    override fun invoke(item: FunctionItem) {
        // requireView throws if the dialog's view does not exist yet.
        val viewModel = dialog.getMainViewModel()
        val mode = item.value
        val speed =
            dialog.requireView().findViewById<SeekBar>(ViewIds.speedSeekBar).progress / 100.0f
        val bright =
            dialog.requireView().findViewById<SeekBar>(ViewIds.brightnessSeekBar).progress / 100.0f
        viewModel.sendWhite(mode, speed, bright)
    }
}
