/*
 * Stateless dialog click listener that ignores every click it receives.
 */
package app.home.fragment

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Intentionally empty
    }
}
