package app.control.function.ui

import android.content.Intent
import android.view.View
import e0.a.a.a.j
import welrerio.smartapp.device.control.CustomModeActivity

class OpenCustomModeListener(private val fragment: ModeSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Reads the target id and kind from the dialog's arguments and passes them to the custom
        // mode screen under "target_id" and "target".
        val id = fragment.x0().getLong("CONTROL_ID")
        val target = fragment.x0().getInt("CONTROL_TARGET")
        Intent(fragment.y0(), CustomModeActivity::class.java).apply {
            putExtras(j.g("target_id" to id, "target" to target))
            fragment.w0().startActivity(this)
        }
    }
}
