/*
 * Rebuilds a custom mode's whole color list from the color view whenever a color changes, then
 * hands the updated mode to the view model.
 */
package app.control.listeners

import app.core.ViewIds
import app.persistence.dao.ModeColorItem
import welrerio.smartapp.device.control.CustomModeActivity
import welrerio.smartapp.device.control.view.Color16View
import java.util.UUID

class ColorCustomListener(@JvmField val activity: CustomModeActivity) : Color16View.OnColorChangeListener {
    override fun onColorChanged(color: Int?, index: Int) {
        val viewModel = CustomModeActivity.getViewModel(activity)
        val colorView = activity.findViewById<Color16View>(ViewIds.a_custom_mode_colorView1)
        val colors = colorView.colors

        // If no mode is loaded yet, the change is dropped.
        val customModeWithColors = viewModel.mode.value ?: return

        // Each color becomes a new item with a fresh random id, the mode's id and its position,
        // e.g. two colors give items numbered 0 and 1.
        val modifiedColorItems = colors.mapIndexed { itemNum, itemColor ->
            val modeUniId = customModeWithColors.customModeItem.uniID
            val randomUniId = UUID.randomUUID().toString()
            ModeColorItem(randomUniId, modeUniId, itemColor, itemNum)
        }

        // The old list is replaced wholesale before applyMode sees the mode.
        customModeWithColors.modeColorItems = modifiedColorItems
        viewModel.applyMode(customModeWithColors)
    }
}
