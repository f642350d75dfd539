/*
 * Returns a new MusicFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.MusicFragment

object MusicTabFactory: () -> Fragment {
    override fun invoke() = MusicFragment()
}
