/*
 * Stores each weekday selection from the picker directly as the sun timer item's repeat days.
 */
package app.control.listeners

import welrerio.smartapp.device.control.TimerSunSetupActivity
import welrerio.smartapp.device.control.view.WeekPickView

class SunTimerWeekSelectListener(@JvmField val activity: TimerSunSetupActivity) : WeekPickView.OnWeekSelectListener {
    override fun onWeekSelected(selection: BooleanArray) {
        activity.timerItem.repeatDays = selection
    }
}
