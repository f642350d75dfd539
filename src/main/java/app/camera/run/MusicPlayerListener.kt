/*
 * Mirrors player callbacks into the music screen. Position and duration set the seek bar and both
 * time labels. State codes toggle the play button, show an error toast or advance to the next
 * track.
 */
package app.camera.run

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.control.model.MusicPlayer
import app.core.ViewIds
import app.data.AppUtils
import app.server.common.AppHelper
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.MusicFragment

class MusicPlayerListener(private val musicFragment: MusicFragment) : MusicPlayer.PlayerListener {

    override fun onProgress(currentPosition: Int, musicDuration: Int) {
        // The seek bar works in the player's own position units, which MusicSeekBarListener passes
        // back through seekTo.
        musicFragment.requireView().findViewById<SeekBar>(ViewIds.seekBar).progress = currentPosition
        musicFragment.requireView().findViewById<SeekBar>(ViewIds.seekBar).max = musicDuration
        musicFragment.requireView().findViewById<TextView>(ViewIds.maxTime).text = AppHelper.formatTime(musicDuration.toLong())
        musicFragment.requireView().findViewById<TextView>(ViewIds.currentTime).text = AppHelper.formatTime(currentPosition.toLong())
    }

    override fun onStateChanged(state: Int) {
        // Codes other than 1 to 5 are ignored. On 5 the style-reset flag is set before
        // playNextMusic runs.
        when (state) {
            1 -> musicFragment.requireView().findViewById<ImageView>(ViewIds.btn_music_state).isSelected = true
            2, 4 -> musicFragment.requireView().findViewById<ImageView>(ViewIds.btn_music_state).isSelected = false
            3 -> AppUtils.showToastResource(R.string.str_play_music_error)
            5 -> {
                musicFragment.viewModel.apply {
                    needsStyleReset = true
                    playNextMusic()
                }
            }
        }
    }
}
