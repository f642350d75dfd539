/*
 * Returns a new SymphonyMusicModeFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.SymphonyMusicModeFragment

object SymphonyMusicTabFactory: () -> Fragment {
    override fun invoke() = SymphonyMusicModeFragment()
}
