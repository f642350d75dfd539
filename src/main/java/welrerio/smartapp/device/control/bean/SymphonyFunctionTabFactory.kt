/*
 * Returns a new SymphonyFunctionModeFragment on every call, so each tab gets its own instance.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.core.device.control.fragments.SymphonyFunctionModeFragment

object SymphonyFunctionTabFactory: () -> Fragment {
    override fun invoke() = SymphonyFunctionModeFragment()
}
