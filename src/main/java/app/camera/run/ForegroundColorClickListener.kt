/*
 * Opens an RGB selector dialog on click and, once a color is picked, stores it as the mode item's
 * foreground color. It then refreshes the owner fragment and copies the item's foreground and
 * background colors onto the current strip.
 */
package app.camera.run

import android.view.View
import app.control.function.ui.RgbSelectorDialog

internal class ForegroundColorClickListener (
    private val owner: SymphonyModeItemEditFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = RgbSelectorDialog()
        dialog.show(
            owner.parentFragmentManager,
            RgbSelectorDialog::class.java.name
        )
        // The listener is attached after show(), so selections are only handled once this call has
        // run.
        dialog.setListener2(object: RgbSelectorDialog.ColorSelectListener {
            override fun onColorSelected(color: Int) {
                owner.modeItem.color = color
                owner.refreshView()
                // The start color is always the foreground and the end color the background.
                owner.currentStrip.startColor =
                    owner.modeItem.color
                owner.currentStrip.endColor =
                    owner.modeItem.colorBackground
            }

            override fun onRgbSelected(r: Int, g: Int, b: Int) {}
        })
    }
}
