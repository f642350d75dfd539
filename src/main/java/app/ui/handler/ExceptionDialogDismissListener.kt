/*
 * When a dialog it is attached to is dismissed, clears AppExceptionHandler.userInfoFailedDialog.
 */
package app.ui.handler

import android.content.DialogInterface
import welrerio.smartapp.core.exception.AppExceptionHandler

object ExceptionDialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        AppExceptionHandler.userInfoFailedDialog = null
    }
}
