/*
 * Seeks the player only when the thumb is released. It uses the progress as a position, in the
 * same units MusicPlayerListener writes into the bar.
 */
package app.camera.run

import android.widget.SeekBar
import welrerio.smartapp.device.control.fragments.MusicFragment

class MusicSeekBarListener(private val musicFragment: MusicFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        musicFragment.musicPlayer.player.seekTo(seekBar.progress)
    }
}
