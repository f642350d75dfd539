package app.camera.run

import android.view.View
import androidx.lifecycle.Observer
import app.control.model.Music
import app.core.ViewIds
import welrerio.smartapp.device.control.fragments.MusicFragment

/** Without music the screen offers adding music; with music it shows the player controls. */
class MusicEmptyStateObserver(private val musicFragment: MusicFragment) : Observer<ArrayList<Music>?> {
    override fun onChanged(value: ArrayList<Music>?) {
        val empty = value.isNullOrEmpty()
        val root = musicFragment.view ?: return
        root.findViewById<View>(ViewIds.btn_add_music).visibility = if (empty) View.VISIBLE else View.GONE
        root.findViewById<View>(ViewIds.btn_music_list).visibility = if (empty) View.GONE else View.VISIBLE
    }
}
