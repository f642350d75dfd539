/*
 * Returns a new NewMicFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.NewMicFragment

object MicTabFactory: () -> Fragment {
    override fun invoke() = NewMicFragment()
}
