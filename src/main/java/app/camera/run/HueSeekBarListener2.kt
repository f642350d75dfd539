/*
 * On release, turns the hue slider into a fully saturated, full-value strip color. That color is
 * applied as a filter to the banner at banner2Progress when that index lies within banners2, and
 * then the symphony state is sent.
 */
package app.camera.run

import android.widget.SeekBar
import wifi.util.ColorUtils

class HueSeekBarListener2(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // The hue runs backwards from the slider: progress 0 gives hue 359 and progress 59 gives
        // hue 300.
        controlFragment.stripColor = ColorUtils.hsvToColor((359 - seekBar.progress).toDouble(), 1.0, 1.0)
        if (controlFragment.banner2Progress < controlFragment.banners2.size) {
            controlFragment.banners2[controlFragment.banner2Progress].applyColorFilter(controlFragment.stripColor)
        }
        controlFragment.sendSymphonyState()
    }
}
