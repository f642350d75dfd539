/*
 * Returns a new ColorControlFragment built with argument 0 on every call; RgbTabFactory passes 1.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.ColorControlFragment

object RgbwTabFactory: () -> Fragment {
    override fun invoke() = ColorControlFragment.newInstance(0)
}
