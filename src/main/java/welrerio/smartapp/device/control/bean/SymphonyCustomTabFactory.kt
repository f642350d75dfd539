/*
 * Returns a new SymphonyCustomModeFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.SymphonyCustomModeFragment

object SymphonyCustomTabFactory: () -> Fragment {
    override fun invoke() = SymphonyCustomModeFragment()
}
