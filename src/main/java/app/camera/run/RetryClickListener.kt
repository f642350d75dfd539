package app.camera.run

import app.base.BaseActivity
import welrerio.smartapp.device.control.fragments.FragmentDoubleMic

/**
 * The answer to "reading the microphone settings failed": continue keeps the screen as it is,
 * retry reads the settings from the device again.
 */
class RetryClickListener(private val fragment: FragmentDoubleMic) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(ok: Boolean) {
        if (!ok) {
            fragment.retryMicInfo()
        }
    }
}
