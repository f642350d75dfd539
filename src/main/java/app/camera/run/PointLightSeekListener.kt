/*
 * Acts on release only outside strip mode. When the fragment is ready, the slider sets the value
 * of the point color, with the hue read in reverse from sb_point. Otherwise the slider is stored
 * as brightness and copied to sb_light_2. Either way the symphony state is then sent.
 */
package app.camera.run

import android.widget.SeekBar
import app.core.ViewIds
import wifi.util.ColorUtils

class PointLightSeekListener(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // do nothing
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!controlFragment.stripMode) {
            if (controlFragment.isReady) {
                // For example, sb_point at 59 and this slider at 40 give hue 300, saturation 1.0
                // and value 0.4.
                controlFragment.pointColor = ColorUtils.hsvToColor(
                    (359 - controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_point).progress).toDouble(),
                    1.0, seekBar.progress / 100.0
                )
            } else {
                controlFragment.brightness = seekBar.progress
                controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_light_2).progress = seekBar.progress
            }
            controlFragment.sendSymphonyState()
        }
    }
}
