/*
 * Closes the given progress dialog when any of its buttons is clicked.
 */
package app.camera.run

import android.app.ProgressDialog
import android.content.DialogInterface

class DismissClickListener(private val dialog: ProgressDialog) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        dialog.dismiss()
    }
}
