/*
 * On release, sets the recorder volume only in strip mode. It sends the symphony state and copies
 * the progress to sb_sensitive in every mode.
 */
package app.camera.run

import android.widget.SeekBar
import app.core.ViewIds

class SensitivitySeekBarListener(
    private val controlFragment: SymphonyMusicModeFragment
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (controlFragment.stripMode) {
            controlFragment.recordBinder?.setVolume(seekBar.progress)
        }

        controlFragment.sendSymphonyState()
        // A progress set from code does not trigger onStopTrackingTouch, so this copy starts no
        // second send.
        controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_sensitive).progress = seekBar.progress
    }
}
