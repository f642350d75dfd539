/*
 * Builds a new WhiteFragment for the Warm white type on every call; it is the counterpart of
 * CoolTabFactory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.WhiteFragment
import welrerio.smartapp.device.control.viewmodels.WhiteViewModel

object WarmTabFactory: () -> Fragment {
    override fun invoke() = WhiteFragment.newInstance(WhiteViewModel.WhiteType.Warm)
}
