/*
 * Acts on release only outside strip mode. The progress becomes the recorder's volume when a
 * record binder exists, the symphony state is sent, and sb_sensitive_2 is set to match.
 */
package app.camera.run

import android.widget.SeekBar
import app.core.ViewIds

class RecordSensitivityListener(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!controlFragment.stripMode) {
            controlFragment.recordBinder?.setVolume(seekBar.progress)
            controlFragment.sendSymphonyState()
            controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_sensitive_2).progress = seekBar.progress
        }
    }
}
