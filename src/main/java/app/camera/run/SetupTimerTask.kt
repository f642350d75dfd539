package app.camera.run

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.core.ViewIds
import java.util.TimerTask

/**
 * Runs 2.5 s after the last drag of a bulb: shows the OK button again, on the main thread, if the
 * screen is still there.
 */
internal class SetupTimerTask(private val fragment: CinemaSettingFragment) : TimerTask() {
    override fun run() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            (fragment.findView(ViewIds.setup_ok) as? AppCompatButton)?.visibility = View.VISIBLE
        }
    }
}
