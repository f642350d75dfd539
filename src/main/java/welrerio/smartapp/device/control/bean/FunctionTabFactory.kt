/*
 * Returns a new ActionDialog on each call, used here as a tab fragment.
 */
package welrerio.smartapp.device.control.bean

import androidx.fragment.app.Fragment
import app.camera.run.ActionDialog

object FunctionTabFactory: () -> Fragment {
    override fun invoke() = ActionDialog()
}
