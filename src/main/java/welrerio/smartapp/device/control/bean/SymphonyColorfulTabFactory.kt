package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.StaticColorfulFragment

/**
 * Each call builds a new StaticColorfulFragment for the tab.
 */
object SymphonyColorfulTabFactory: () -> Fragment {
    override fun invoke() = StaticColorfulFragment()
}
