package app.camera.run

import androidx.lifecycle.Observer
import app.control.model.RgbcwDisplayItem
import welrerio.smartapp.device.control.fragments.ColorControlFragment

/** Hands every new list of saved colours to the colour screen's list. */
class ColorListObserver(private val fragment: ColorControlFragment) : Observer<List<RgbcwDisplayItem>> {
    override fun onChanged(value: List<RgbcwDisplayItem>) {
        fragment.submitColors(value)
    }
}
