/*
 * Singleton function object that returns a fresh FragmentCamera each time it is invoked.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.FragmentCamera

object CameraTabFactory: () -> Fragment {
    override fun invoke() = FragmentCamera()
}
