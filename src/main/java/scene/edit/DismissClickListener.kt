package scene.edit

import android.content.DialogInterface

/**
 * Negative-button listener with an empty body; the dialog still closes because the platform
 * dismisses it after the button click.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
