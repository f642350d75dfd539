/*
 * Returns a new SymphonySettleModeFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.SymphonySettleModeFragment

object SymphonySettleTabFactory: () -> Fragment {
    override fun invoke() = SymphonySettleModeFragment()
}
