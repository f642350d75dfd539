package app.camera.run

import android.widget.SeekBar
import wifi.util.ColorUtils

/**
 * Hue bar of the column colour (sb_col): progress is mirrored to hue 359 minus progress at full
 * saturation and value; the tinted banner item shows the colour, and the device gets it when the
 * drag ends.
 */
class ColSeekListener(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        controlFragment.colColor = ColorUtils.hsvToColor((359 - seekBar.progress).toDouble(), 1.0, 1.0)
        if (controlFragment.banners1.isNotEmpty()) {
            controlFragment.banners1[controlFragment.banner1Progress % controlFragment.banners1.size]
                .applyColorFilter(controlFragment.colColor)
        }
        controlFragment.sendSymphonyState()
    }
}
