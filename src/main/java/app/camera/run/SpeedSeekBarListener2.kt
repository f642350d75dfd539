/*
 * Shows the speed percentage while dragging and, on release, resends the selected built-in mode
 * with the new speed. Sending happens only on tab 0, and only when some item in the function list
 * is selected.
 */
package app.camera.run

import android.widget.SeekBar
import android.widget.TextView
import app.core.ViewIds
import welrerio.smartapp.device.control.adapter.FunctionListAdapter

class SpeedSeekBarListener2(private val modeFragment: ModeListFragment) : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        modeFragment.requireView().findViewById<TextView>(ViewIds.speedValue).text = "$progress%"
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (modeFragment.selectedTab == 0) {
            // The function list adapter must be a FunctionListAdapter here, or the cast throws.
            val adapter = modeFragment.internalFunctionView.adapter as FunctionListAdapter

            val select = adapter.items.firstOrNull { it.isSelect }?.value

            when (select) {
                null -> {
                    // do nothing.
                }

                else -> {
                    val viewModel = modeFragment.getMainViewModel()
                    // Both bars are read as percentages, so speed 40 and brightness 80 send 0.4
                    // and 0.8.
                    viewModel.sendMode(select, modeFragment.requireView().findViewById<SeekBar>(ViewIds.speedSeekBar).progress / 100f, modeFragment.requireView().findViewById<SeekBar>(ViewIds.brightnessSeekBar).progress / 100f)
                }
            }
        }
    }
}
