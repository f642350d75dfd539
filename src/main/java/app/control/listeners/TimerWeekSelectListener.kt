/*
 * Forwards each weekday selection from the picker to the timer view model's setWeeks, the same
 * path the repeat switch uses.
 */
package app.control.listeners

import welrerio.smartapp.device.control.TimerSetupActivity
import welrerio.smartapp.device.control.view.WeekPickView

class TimerWeekSelectListener(@JvmField val activity: TimerSetupActivity) : WeekPickView.OnWeekSelectListener {
    override fun onWeekSelected(selection: BooleanArray) {
        TimerSetupActivity.getViewModel(activity).setWeeks(selection)
    }
}
