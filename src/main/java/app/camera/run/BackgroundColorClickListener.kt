/*
 * Opens an RGB selector dialog on click and, once a color is picked, stores it as the mode item's
 * background color. It then refreshes the owner fragment and copies the item's foreground and
 * background colors onto the current strip.
 */
package app.camera.run

import android.view.View
import app.control.function.ui.RgbSelectorDialog

internal class BackgroundColorClickListener (
    private val owner: SymphonyModeItemEditFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = RgbSelectorDialog()
        dialog.show(
            owner.parentFragmentManager,
            RgbSelectorDialog::class.java.name
        )
        // The listener is attached after show(), so the dialog must not report a color before this
        // call returns.
        dialog.setListener2(object: RgbSelectorDialog.ColorSelectListener {
            override fun onColorSelected(color: Int) {
                owner.modeItem.colorBackground = color
                owner.refreshView()
                // The start color always comes from the foreground and the end color from the
                // background, whichever color was just changed.
                owner.currentStrip.startColor =
                    owner.modeItem.color
                owner.currentStrip.endColor =
                    owner.modeItem.colorBackground
            }

            // Separate r, g, b callbacks are ignored; only whole-color selections update the item.
            override fun onRgbSelected(r: Int, g: Int, b: Int) {}
        })
    }
}
