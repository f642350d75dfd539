/*
 * Handles taps in the bottom menu for one custom mode. The item's tag.what code picks the action:
 * code 0 opens CustomModeActivity to edit the mode, and code 1 asks the owning fragment's view
 * model to delete it. Any other code does nothing.
 */
package app.camera.run

import android.content.Intent
import androidx.core.os.bundleOf
import app.persistence.dao.CustomModeWithColors
import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.CustomModeActivity

class CustomModeMenuListener(
    private val dialog: BottomListDialog,
    private val owner: ModeListFragment,
    private val customModeItem: CustomModeWithColors
) :
    BottomListDialog.ItemClickListener {
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        when (bottomDialogItem.tag.what) {
            0 -> {
                // The mode's uniID, the target's enum ordinal and the device id come from the
                // owner's view model, so the editor acts on the same device and target as the
                // list.
                val bundle = bundleOf(
                    "modeUniID" to customModeItem.customModeItem.uniID,
                    "target" to owner.viewModel.target.ordinal,
                    "target_id" to owner.viewModel.deviceId,
                )
                val intent = Intent(dialog.requireContext(), CustomModeActivity::class.java)
                intent.putExtras(bundle)
                dialog.startActivity(intent)
            }

            1 -> {
                owner.viewModel.deleteCustomItem(customModeItem)
            }
        }
    }
}
