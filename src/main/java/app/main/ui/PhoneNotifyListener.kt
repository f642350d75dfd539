/*
 * Handles the answer to a phone notification prompt: confirming opens the notification settings,
 * and declining stores false under SHOW_OPEN_PHONE_NOTIFY.
 */
package app.main.ui

import app.base.BaseActivity
import app.data.AppPrefs
import welrerio.smartapp.main.MainActivity

class PhoneNotifyListener(private val activity: MainActivity) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            MainActivity.openNotificationSettings(activity)
        } else {
            AppPrefs.putBoolean("SHOW_OPEN_PHONE_NOTIFY", false)
        }
    }
}
