/*
 * Opens a time picker preset to the sun timer's hour and minute. When a time is set, it writes
 * both values back to the timer item and shows the formatted time in the editor's time label.
 */
package app.control.listeners

import android.view.View
import android.widget.TextView
import app.control.function.ui.TimePickerDialog
import app.core.ViewIds
import androidx.core.os.bundleOf
import wifi.util.DateFormatter
import welrerio.smartapp.device.control.TimerSunSetupActivity

class SunTimePickListener(@JvmField val activity: TimerSunSetupActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val timerItem = activity.timerItem
        val initialHour = timerItem.hour
        val initialMinute = activity.timerItem.minute

        val dialog = TimePickerDialog()
        // The picker reads its starting time from these two argument keys.
        dialog.setArguments(
            bundleOf(
                "HOUR_VALUE" to initialHour,
                "MINUTE_VALUE" to initialMinute
            )
        )

        // The callback reads the activity's timer item when the time is set, so it updates
        // whichever item the activity holds at that moment.
        dialog.listener = object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(hour: Int, minute: Int) {
                activity.timerItem.hour = hour
                activity.timerItem.minute = minute

                val tvTime = activity.findViewById<TextView>(ViewIds.a_timer_editor_tvTime)
                val time = DateFormatter.formatTime(activity, hour, minute)
                tvTime.text = time
            }
        }

        // The dialog is shown with no fragment tag.
        dialog.show(activity.supportFragmentManager, null)
    }
}
