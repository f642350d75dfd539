/*
 * Handles bottom menu taps for music colors: code 0 removes the MusicColor carried in the item's
 * tag.obj through the music fragment's view model, and other codes are ignored.
 */
package app.camera.run

import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import app.control.model.MusicColor

class MusicColorMenuListener(
    private val owner: MusicColorListener
) :
    BottomListDialog.ItemClickListener {
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        when (bottomDialogItem.tag.what) {
            0 -> {
                owner.musicFragment.viewModel.removeColor(bottomDialogItem.tag.obj as MusicColor)
            }
        }
    }
}
