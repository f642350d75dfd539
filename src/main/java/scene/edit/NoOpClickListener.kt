/*
 * Dialog click listener that does nothing; unlike DismissClickListener, it accepts a null dialog.
 */
package scene.edit

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
