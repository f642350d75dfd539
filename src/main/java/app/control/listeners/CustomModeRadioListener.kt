/*
 * Turns the checked radio button into an effect code and applies it as the current mode's run type
 * through the activity's view model.
 */
package app.control.listeners

import android.widget.RadioGroup
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.device.control.CustomModeActivity

class CustomModeRadioListener(private val activity: CustomModeActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val viewModel = CustomModeActivity.getViewModel(activity)
        // The checked button is read from the group looked up by id, not taken from checkedId.
        activity.findViewById<RadioGroup>(ViewIds.a_custom_mode_radioGroup1).checkedRadioButtonId.let { selectedId ->
            val effect = when (selectedId) {
                R.id.a_custom_mode_rb_Gradual -> 1
                R.id.a_custom_mode_rb_Juimp -> 2
                R.id.a_custom_mode_rb_Strobe -> 3
                else -> 0
            }
            // Nothing is applied while the mode LiveData holds null.
            val model = viewModel.mode.value ?: return
            model.customModeItem.runModeType = effect
            viewModel.applyMode(model)
        }
    }
}
