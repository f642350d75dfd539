/*
 * A dialog click listener that ignores every click and holds no state, so one shared object serves
 * everywhere.
 */
package smart.scene.ui

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }

}
