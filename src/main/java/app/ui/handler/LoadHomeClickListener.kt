/*
 * On any dialog button click, starts MainActivity from the given activity with the
 * ACTION_LOAD_HOME_BY_COULD action; the dialog and button are ignored.
 */
package app.ui.handler

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import welrerio.smartapp.main.MainActivity

class LoadHomeClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(activity, MainActivity::class.java).apply {
            action = "ACTION_LOAD_HOME_BY_COULD"
        })
    }
}
