package app.camera.run

import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.bean.MusicColor

class MusicColorMenuListener(
    private val owner: MusicColorItemListener
) :
    BottomListDialog.ItemClickListener {
    /**
     * Menu item 0 removes the color stored in the item's tag object, which must be a MusicColor.
     */
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        when (bottomDialogItem.tag.what) {
            0 -> {
                owner.fragment.viewModel.removeColor(bottomDialogItem.tag.obj as MusicColor)
            }
        }
    }
}
