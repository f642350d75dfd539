/*
 * Turns a pick in the bottom condition menu into a one-shot navigation request on the owning
 * SceneEditViewModel. A tag.what of 0 opens the device or sensor condition screen and 1 opens the
 * timer condition screen, both with request code 7 and no extras.
 */
package app.scene.edit

import app.base.EventViewModel
import app.colorful.dialog.BottomDialogItem
import app.ui.image.OneShot
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.main.smart.activity.ConditionCreateEditActivity
import welrerio.smartapp.main.smart.activity.ConditionTimerActivity

class ConditionPickListener(private val owner: SceneEditViewModel) : BottomListDialog.ItemClickListener {
    override fun onItemClick(item: BottomDialogItem) {
        // Any other tag value posts nothing.
        when (item.tag.what) {
            0 -> {
                //传感器和设备等属性条件
                owner.navigateEvent.postValue(OneShot(EventViewModel.NavigationRequest(ConditionCreateEditActivity::class.java, 7, null)))
            }
            1 -> {
                //定时条件
                owner.navigateEvent.postValue(OneShot(EventViewModel.NavigationRequest(ConditionTimerActivity::class.java, 7, null)))
            }
        }
    }
}
