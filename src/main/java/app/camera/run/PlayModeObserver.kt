package app.camera.run

import android.widget.ImageView
import androidx.lifecycle.Observer
import app.core.ViewIds
import welrerio.smartapp.device.control.fragments.MusicFragment

/**
 * Shows the play mode on its button: 1 in order, 2 random, 3 repeat one, as the level of the
 * button's image.
 */
class PlayModeObserver(private val musicFragment: MusicFragment) : Observer<Int?> {
    override fun onChanged(value: Int?) {
        musicFragment.view?.findViewById<ImageView>(ViewIds.btn_music_play_model)?.setImageLevel(value ?: 1)
    }
}
