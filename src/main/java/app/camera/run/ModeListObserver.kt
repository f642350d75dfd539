/*
 * Pushes each new mode list to the fragment's adapter, which must be non-null by then or the
 * assertion throws.
 */
package app.camera.run

import androidx.lifecycle.Observer

class ModeListObserver(private val fragment: WhiteFragment) : Observer<List<CustomModeItem>> {
    override fun onChanged(list: List<CustomModeItem>) {
        with(fragment.adapter!!) {
            submitList(list)
        }
    }
}
