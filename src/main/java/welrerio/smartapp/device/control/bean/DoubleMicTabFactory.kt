/*
 * Returns a new FragmentDoubleMic on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.FragmentDoubleMic

object DoubleMicTabFactory: () -> Fragment {
    override fun invoke() = FragmentDoubleMic()
}
