/*
 * Responds to the music switch confirmation by showing or hiding the music section and filling in
 * default music values.
 */
package app.control.listeners

import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity.ConfirmCallback
import app.core.ViewIds
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonyMusicSwitchListener(private val activity: SymphonySettingActivity) : ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            activity.findViewById<LinearLayout>(ViewIds.ll_music).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(ViewIds.ll_music).visibility = View.GONE
        }
        // This runs whether or not the switch was confirmed; a zero in either value replaces both
        // with 150 and 64.
        if (SymphonySettingActivity.requireViewModel(activity).musicPoint.value == 0 || SymphonySettingActivity.requireViewModel(activity).musicLevel.value == 0) {
            SymphonySettingActivity.requireViewModel(activity).musicPoint.value = 150
            SymphonySettingActivity.requireViewModel(activity).musicLevel.value = 64
        }
    }
}
