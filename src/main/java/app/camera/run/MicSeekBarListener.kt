/*
 * Passes seek bar progress to the recording binder as the volume while the bar moves, and saves
 * the final progress when the touch ends.
 */
package app.camera.run

import android.widget.SeekBar
import app.server.common.AppHelper

internal class MicSeekBarListener(
    private val owner: MicCorrectionFragment
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val mState = owner.recordBinder
        // With no binder, live changes are dropped, but the value is still saved on release.
        if (mState != null)
            mState.setVolume(progress)
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        AppHelper.putInt(
            "MicphoneCorrection",
            seekBar.progress
        )
    }
}
