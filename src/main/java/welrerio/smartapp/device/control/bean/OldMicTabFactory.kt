/*
 * Returns a new MicCorrectionFragment on every call, as a tab factory.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.MicCorrectionFragment

object OldMicTabFactory: () -> Fragment {
  override fun invoke() = MicCorrectionFragment()
}
