/*
 * Returns a new SymphonySceneModeFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.SymphonySceneModeFragment

object SymphonySceneTabFactory: () -> Fragment {
    override fun invoke() = SymphonySceneModeFragment()
}
