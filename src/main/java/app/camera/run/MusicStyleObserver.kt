package app.camera.run

import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.ViewIds
import welrerio.smartapp.device.control.bean.MusicStyle
import welrerio.smartapp.device.control.fragments.MusicFragment

/** Shows the current style on the style button and starts or stops the app-side colour ticks. */
class MusicStyleObserver(private val musicFragment: MusicFragment) : Observer<MusicStyle?> {
    override fun onChanged(value: MusicStyle?) {
        musicFragment.view?.findViewById<TextView>(ViewIds.button)?.text = value?.styleName ?: ""
        musicFragment.onStyleChanged(value)
    }
}
