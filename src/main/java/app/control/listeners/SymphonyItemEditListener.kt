/*
 * Handles the outcome of editing one symphony mode item: cancel redraws the list, preview sends a
 * temporary mode with the draft appended, and confirm replaces the item at the stored position and
 * redraws.
 */
package app.control.listeners

import app.camera.run.SymphonyModeItemEditFragment
import welrerio.smartapp.device.control.CustomSymphonyModeEditActivity
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem

class SymphonyItemEditListener(
    private val activity: CustomSymphonyModeEditActivity,
    private val position: Int
) : SymphonyModeItemEditFragment.ModeItemEditCallback {

    override fun onCancel() {
        CustomSymphonyModeEditActivity.getAdapter(activity).notifyDataSetChanged()
    }

    override fun onPreview(previewItem: CustomSymphonyModeItem) {
        val newMode = CustomSymphonyModeEditActivity.getPreviewMode(activity)
        // The cast requires the item list to be an ArrayList at runtime; any other list type
        // throws ClassCastException.
        val items = newMode.customSymphonyModeItems as ArrayList<CustomSymphonyModeItem>
        items.add(previewItem)
        activity.viewModel.sendCustomMode(newMode)
    }

    override fun onConfirm(modeItem: CustomSymphonyModeItem) {
        val mode = CustomSymphonyModeEditActivity.getMode(activity)
        val items = mode.customSymphonyModeItems as ArrayList<CustomSymphonyModeItem>
        // position must lie within the list's current bounds.
        items[position] = modeItem
        CustomSymphonyModeEditActivity.getAdapter(activity).notifyDataSetChanged()
    }
}
