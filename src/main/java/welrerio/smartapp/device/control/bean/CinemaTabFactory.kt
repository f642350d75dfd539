/*
 * Returns a new CinemaFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.core.device.control.fragments.CinemaFragment

object CinemaTabFactory: () -> Fragment {
    override fun invoke() = CinemaFragment()
}
