package app.camera.run

import android.widget.SeekBar
import app.core.ViewIds
import wifi.util.ColorUtils

/**
 * Hue bar of the point colour (sb_point). Progress is mirrored to hue 359 minus progress, and the
 * brightness comes from the light bar, as PointLightSeekListener does the other way round.
 */
class SymphonyPointSeekListener(private val controlFragment: SymphonyMusicModeFragment) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!controlFragment.stripMode) {
            controlFragment.pointColor = ColorUtils.hsvToColor(
                (359 - seekBar.progress).toDouble(), 1.0,
                controlFragment.requireView().findViewById<SeekBar>(ViewIds.sb_light).progress / 100.0
            )
            controlFragment.sendSymphonyState()
        }
    }
}
