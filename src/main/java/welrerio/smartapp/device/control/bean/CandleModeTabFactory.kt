/*
 * Returns a new CandleModeFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.CandleModeFragment

object CandleModeTabFactory: () -> Fragment {
    override fun invoke() = CandleModeFragment()
}
