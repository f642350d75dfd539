/*
 * Handles the answer to a confirmation on the create-group screen. A declined answer stores false
 * under SHOW_CREATE_GROUP_TIPS, and a confirmed one changes nothing.
 */
package app.group.tips

import app.base.BaseActivity
import app.data.AppPrefs
import welrerio.smartapp.group.activity.CreateGroupActivity

class CreateGroupTipsListener(private val activity: CreateGroupActivity) :
    BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (!confirmed) {
            AppPrefs.putBoolean("SHOW_CREATE_GROUP_TIPS", false)
        }
    }
}
