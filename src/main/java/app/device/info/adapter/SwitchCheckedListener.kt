/*
 * Forwards every checked-state change of a compound button to presenter.updateItemChecked, paired
 * with the item this listener was built for.
 */
package app.device.info.adapter

import android.widget.CompoundButton
import app.device.info.model.DeviceAssistItem
import app.accessibility.AccessibilityViewModel

class SwitchCheckedListener(
    val presenter: AccessibilityViewModel,
    val item: DeviceAssistItem
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        presenter.updateItemChecked(item, isChecked)
    }
}
