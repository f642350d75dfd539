package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.core.device.control.fragments.FragmentStaticColorful

/**
 * Each call builds a new FragmentStaticColorful for the tab.
 */
object SymphonyColorfulTabFactory: () -> Fragment {
    override fun invoke() = FragmentStaticColorful()
}
