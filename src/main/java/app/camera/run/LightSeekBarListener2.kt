/*
 * Acts on release only in strip mode, copying the released value onto the sb_light bar and sending
 * the symphony state. Outside strip mode the release is ignored.
 */
package app.camera.run

import android.widget.SeekBar
import app.core.ViewIds

class LightSeekBarListener2(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (controlFragment.stripMode) {
            controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_light).progress = seekBar.progress
            controlFragment.sendSymphonyState()
        }
    }
}
