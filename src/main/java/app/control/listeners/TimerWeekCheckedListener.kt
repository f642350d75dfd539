/*
 * Keeps the timer's repeat weekdays in step with the repeat switch through the view model.
 */
package app.control.listeners

import android.widget.CompoundButton
import app.core.ViewIds
import welrerio.smartapp.device.control.TimerSetupActivity
import welrerio.smartapp.device.control.view.WeekPickView

class TimerWeekCheckedListener(@JvmField val activity: TimerSetupActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val viewWeek = activity.findViewById<WeekPickView>(ViewIds.a_timer_editor_viewWeek)
            // Turning repeat on with no day picked selects all seven days, so this branch never
            // enables repeat with an empty week.
            if (!viewWeek.weekSelect.any { it }) {
                val allDays = BooleanArray(7) { true }
                TimerSetupActivity.getViewModel(activity).setWeeks(allDays)
            } else {
                TimerSetupActivity.getViewModel(activity).setWeeks(viewWeek.weekSelect)
            }
        } else {
            // Turning repeat off clears the week to seven false flags.
            TimerSetupActivity.getViewModel(activity).setWeeks(BooleanArray(7))
        }
    }
}
