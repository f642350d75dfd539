/*
 * Shows each emitted value as the music instruction text. The value must be a non-null String at
 * runtime, because the generic T is cast without a check.
 */
package app.camera.run

import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.ViewIds
import welrerio.smartapp.device.control.fragments.MusicFragment

class MusicInstructionObserver<T>(private val musicFragment: MusicFragment) : Observer<T> {
    override fun onChanged(t: T) {

        val wisdomMusicMessage = t as String

        musicFragment.requireView().findViewById<TextView>(ViewIds.tv_music_instruction).text = wisdomMusicMessage

    }
}
