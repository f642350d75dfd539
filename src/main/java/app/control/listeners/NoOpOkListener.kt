/*
 * A shared dialog button listener that does nothing, reused through its single companion instance.
 */
package app.control.listeners

import android.content.DialogInterface

class NoOpOkListener private constructor() : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}

    companion object {
        @JvmField
        val instance = NoOpOkListener()
    }
}
