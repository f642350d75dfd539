/*
 * Closes a choice dialog and sends the picked option to the device action item as a power flag.
 */
package smart.scene.ui

import android.content.DialogInterface
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem

class DevicePowerClickListener(val item: DeviceActionChooseItem) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Only index 1 gives true; index 0 or any other index gives false.
        item.onClickCallback(mapOf("isPower" to (which == 1)))
    }
}
