/*
 * Passes each observed value, cast unchecked to a nullable List of MusicColor, to the music
 * fragment's adapter through setColors.
 */
package app.camera.run

import androidx.lifecycle.Observer
import app.control.model.MusicColor
import welrerio.smartapp.device.control.fragments.MusicFragment

class TrackListObserver<T>(private val fragment: MusicFragment) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(tracks: T?) {
        fragment.musicAdapter.setColors(tracks as List<MusicColor>?)
    }
}
