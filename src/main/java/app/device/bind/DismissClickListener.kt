/*
 * Shared dialog listener that closes the dialog whichever button was pressed.
 */
package app.device.bind

import android.content.DialogInterface

object DismissClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
