package app.camera.run

import android.view.View
import android.widget.AdapterView

/**
 * A row of the effect picker: row i is run mode i + 1. The picker closes and the editor shows the
 * chosen effect with the step's colours.
 */
internal class RunModeClickListener(
    private val fragment: SymphonyModeItemEditFragment
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.modeItem.runModeType = position + 1
        fragment.alertDialog.dismiss()
        fragment.refreshView()
    }
}
