/*
 * Resolves the ControlContext named by the launching intent before subclasses run. It closes the
 * screen with a toast when the id is missing or unknown.
 */
package app.base

import android.os.Bundle
import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.context.ControlContext
import welrerio.smartapp.core.device.data.context.buildControlContext

abstract class ControlContextActivity : BaseActivity2() {
    lateinit var controlContext: ControlContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields -1, which the negative check catches.
        val controlId = intent.getLongExtra("CONTROL_ID_ARG_KEY", -1)
        if (controlId < 0) {
            AppUtils.showToastResource(R.string.zg_error_data_miss)
            finish()
            return
        }
        // The return inside run leaves onCreate, so on this path controlContext stays unset and
        // subclasses must not read it while finishing.
        controlContext = buildControlContext(controlId)
            ?: run {
                AppUtils.showToastResource(R.string.zg_error_data_miss)
                finish()
                return
            }
    }
}
