/*
 * Returns a new ColorControlFragment built with argument 1 on every call; RgbwTabFactory passes 0.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import welrerio.smartapp.device.control.fragments.ColorControlFragment

object RgbTabFactory: () -> Fragment {
    override fun invoke() = ColorControlFragment.newInstance(1)
}
