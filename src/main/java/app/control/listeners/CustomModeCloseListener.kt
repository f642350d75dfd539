/*
 * Finishes the custom mode activity whenever the bound view is clicked.
 */
package app.control.listeners

import android.view.View
import welrerio.smartapp.device.control.CustomModeActivity

class CustomModeCloseListener(private val activity: CustomModeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
