/*
 * Removes a music color from the dialog fragment's view model when the clicked bottom-sheet item's
 * tag has a what of 0; any other item does nothing.
 */
package app.camera.run

import app.colorful.dialog.BottomDialogItem
import app.control.model.MusicColor
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.fragments.MusicFragment

internal class MusicColorRemoveListener(
    private val fragment: ShowDialogObserver
) : BottomListDialog.ItemClickListener {
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        if (bottomDialogItem.tag.what == 0) {
            val model = fragment.fragment.viewModel

            // The tag's obj must be a MusicColor, or the cast throws.
            model.removeColor(bottomDialogItem.tag.obj as MusicColor)
        }
    }
}
