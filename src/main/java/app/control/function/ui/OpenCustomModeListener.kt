/*
 * Opens the custom-mode screen for this dialog's control, passing along the control id and target
 * taken from the dialog's arguments.
 */
package app.control.function.ui

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import welrerio.smartapp.device.control.CustomModeActivity

class OpenCustomModeListener(private val fragment: ModeSelectorDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        val id = fragment.requireArguments().getLong("CONTROL_ID")
        val target = fragment.requireArguments().getInt("CONTROL_TARGET")
        Intent(fragment.requireContext(), CustomModeActivity::class.java).apply {
            // Missing arguments read as 0 for both extras.
            putExtras(bundleOf("target_id" to id, "target" to target))
            fragment.requireActivity().startActivity(this)
        }
    }
}
