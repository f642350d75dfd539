/*
 * Returns a new CctFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.core.device.control.fragments.CctFragment

object CctTabFactory: () -> Fragment {
    override fun invoke() = CctFragment()
}
