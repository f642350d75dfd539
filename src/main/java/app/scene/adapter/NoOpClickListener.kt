/*
 * Dialog click listener that does nothing, so a button only dismisses.
 */
package app.scene.adapter

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
