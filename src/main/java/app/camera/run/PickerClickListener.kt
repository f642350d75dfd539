/*
 * Shows the owner's picker dialog and scrolls its list to position 8, then back to position 0
 * after 30 ms on the main thread. It also installs a key listener that restarts the current strip.
 */
package app.camera.run

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ListView
import app.core.ViewIds

internal class PickerClickListener(
    private val picker: SymphonyModeItemEditFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        picker.alertDialog.show()

        val listView: ListView =
            picker.selectView.findViewById<View>(ViewIds.d_single_item_picker_ListView) as ListView
        listView.setSelection(8)

        // The view is looked up again inside the delayed block rather than reusing the earlier
        // reference.
        Handler(Looper.getMainLooper())
            .postDelayed({
                val listView1 = picker.selectView
                    .findViewById<View>(ViewIds.d_single_item_picker_ListView) as ListView

                listView1.setSelection(0)
            }, 30L)
        // Returning false leaves every key event to the dialog's normal handling. Each click
        // replaces the earlier listener.
        picker.alertDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, _, _ ->
            picker.currentStrip.start()
            false
        })
    }
}
