/*
 * Copies a compound button's checked state into the edited mode item's isSection flag on every
 * toggle.
 */
package app.camera.run

import android.widget.CompoundButton

class SectionListener(private val fragment: SymphonyModeItemEditFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        fragment.modeItem.isSection = isChecked
    }
}
