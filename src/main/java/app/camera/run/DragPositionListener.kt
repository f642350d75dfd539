/*
 * Tracks a dragged device icon. It converts the icon's position into fractions of the free space
 * inside the root layout and stores the location under its MAC address. It then makes that
 * location current, shows the height choices and device label, hides the OK button and restarts a
 * 2.5 s SetupTimerTask. Each drag event re-runs all of this, so the countdown only finishes once
 * dragging stops.
 */
package app.camera.run

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.server.common.AppHelper
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.control.view.DragView
import java.util.Timer

internal class DragPositionListener(
    private val fragment: CinemaSettingFragment,
    private val device: BaseDevice
) : DragView.OnDragPositionListener {
    override fun onDragPosition(view: DragView, left: Int, top: Int) {
        val cinemaLocation = fragment.locations[view]
        if (cinemaLocation != null) {
            // The free range is the root size minus the icon size. For example, with a root width
            // of 1000, an icon width of 100 and a left of 450, the proportion is 450 / 900 = 0.5.
            val maxLeft = (fragment.findView(ViewIds.root) as LinearLayout).width - view.width
            val maxTop = (fragment.findView(ViewIds.root) as LinearLayout).height - view.height
            // The view's current left and top are used here rather than the callback's left and
            // top arguments.
            cinemaLocation.leftProportion = view.left * 1.0f / maxLeft * 1.0f
            cinemaLocation.topProportion = view.top * 1.0f / maxTop * 1.0f
            // The location is saved under its macAddress key, so each drag move overwrites the
            // previous saved position.
            AppHelper.putObject(cinemaLocation, cinemaLocation.macAddress)
            fragment.currentLocation = cinemaLocation
            (fragment.findView(ViewIds.location_group) as RadioGroup).visibility = View.VISIBLE
            (fragment.findView(ViewIds.tv_deviceName) as TextView).visibility = View.VISIBLE
            (fragment.findView(ViewIds.tv_deviceName) as TextView).text =
                fragment.getString(R.string.str_vertical_high).replace(
                    "{deviceName}",
                    device.name,
                    false
                )
            val appCompatButton = fragment.findView(ViewIds.setup_ok) as AppCompatButton
            appCompatButton.visibility = View.INVISIBLE
            // The old task and timer are cancelled before new ones are made, so at most one
            // SetupTimerTask is pending at a time.
            var timerTask = fragment.timerTask
            if (timerTask != null) {
                timerTask.cancel()
            }
            var timer = fragment.timer
            if (timer != null) {
                timer.cancel()
            }
            timerTask = SetupTimerTask(fragment)
            fragment.timerTask = timerTask
            timer = Timer()
            fragment.timer = timer
            timer.schedule(timerTask, 2500)
            // Ordinal 2 checks location3 and ordinal 0 checks location1; any other ordinal,
            // including a null high, checks location2.
            when (cinemaLocation.high?.ordinal) {
                2 ->
                    (fragment.findView(ViewIds.location3) as RadioButton).isChecked = true
                0 ->
                    (fragment.findView(ViewIds.location1) as RadioButton).isChecked = true
                else ->
                    (fragment.findView(ViewIds.location2) as RadioButton).isChecked = true
            }
        }
    }
}
