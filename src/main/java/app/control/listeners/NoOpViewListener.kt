/*
 * A shared view click listener that does nothing, exposed as one reusable instance.
 */
package app.control.listeners

import android.view.View

class NoOpViewListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {}

    companion object {
        @JvmField
        val instance = NoOpViewListener()
    }
}
