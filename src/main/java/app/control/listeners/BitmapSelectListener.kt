/*
 * Routes a bottom-sheet choice on the bitmap screen to the image picker or the camera.
 */
package app.control.listeners

import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.BitmapSelectActivity

class BitmapSelectListener(@JvmField val activity: BitmapSelectActivity) : BottomListDialog.ItemClickListener {
    override fun onItemClick(dialogItem: BottomDialogItem) {
        // The tag's code picks the action; any code other than 0 or 1 does nothing.
        when (dialogItem.tag.what) {
            0 -> BitmapSelectActivity.startPickImage(activity)
            1 -> BitmapSelectActivity.openCamera(activity)
        }
    }
}
