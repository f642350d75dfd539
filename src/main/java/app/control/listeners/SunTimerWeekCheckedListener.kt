/*
 * Shows or hides the weekday picker when the repeat switch toggles, and keeps the sun timer's
 * repeat days in step with it.
 */
package app.control.listeners

import android.view.View
import android.widget.CompoundButton
import app.core.ViewIds
import welrerio.smartapp.device.control.TimerSunSetupActivity
import welrerio.smartapp.device.control.view.WeekPickView

class SunTimerWeekCheckedListener(@JvmField val activity: TimerSunSetupActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val viewWeek = activity.findViewById<WeekPickView>(ViewIds.a_timer_editor_viewWeek)
            viewWeek.visibility = View.VISIBLE
            // Turning repeat on takes the picker's current selection as the repeat days.
            activity.timerItem.repeatDays = viewWeek.weekSelect
        } else {
            val viewWeek = activity.findViewById<WeekPickView>(ViewIds.a_timer_editor_viewWeek)
            viewWeek.visibility = View.GONE
            // Turning repeat off hides the picker and clears repeat to seven false flags, one for
            // each weekday.
            activity.timerItem.repeatDays = BooleanArray(7)
        }
    }
}
