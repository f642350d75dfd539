/*
 * Handles the music color pieces. A long press offers delete and cancel entries, a tap opens an
 * RGB picker to change that color, and the add button opens the same picker to append a new color.
 * Every change goes through the fragment's view model.
 */
package app.camera.run

import android.os.Message
import app.colorful.adapter.ColorPieceAdapter
import app.colorful.dialog.BottomDialogItem
import app.control.function.ui.RgbSelectorDialog
import app.control.model.MusicColor
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.MusicFragment

class MusicColorListener(val musicFragment: MusicFragment) : ColorPieceAdapter.OnColorPieceListener {

    override fun onColorLongPress(musicColor: MusicColor) {
        val viewModel = musicFragment.viewModel
        val context = musicFragment.requireContext()
        val items = ArrayList<BottomDialogItem>()

        // Each entry carries a pooled Message whose obj is the pressed color. Its what value tells
        // the choices apart: 0 for delete, 1 for cancel.
        val message = Message.obtain()
        message.obj = musicColor
        message.what = 0
        items.add(BottomDialogItem(R.drawable.ic_delete_black_24dp, context.getString(R.string.str_delete), message))

        val message1 = Message.obtain()
        message1.obj = musicColor
        message1.what = 1
        items.add(BottomDialogItem(R.drawable.ic_cancel_24, context.getString(R.string.str_cancel), message1))

        // The list is only handed to colorItems here; showing it is left to whatever observes that
        // value.
        viewModel.colorItems.value = items
    }

    override fun onColorClick(color: Int) {
        val dialog = RgbSelectorDialog()
        dialog.show(musicFragment.parentFragmentManager, RgbSelectorDialog::class.java.name)
        // Only onRgbSelected acts, passing the tapped color and the picked components to
        // colorChange; onColorSelected is ignored.
        dialog.setListener2(object : RgbSelectorDialog.ColorSelectListener {
            override fun onRgbSelected(red: Int, green: Int, blue: Int) {
                val viewModel = musicFragment.viewModel
                viewModel.colorChange(color, red, green, blue)
            }

            override fun onColorSelected(color: Int) {
            }
        })
    }

    override fun onAddClick() {
        val dialog = RgbSelectorDialog()
        dialog.show(musicFragment.parentFragmentManager, RgbSelectorDialog::class.java.name)
        // The picked components become a new MusicColor that addColor appends; picker cancellation
        // adds nothing.
        dialog.setListener2(object : RgbSelectorDialog.ColorSelectListener {
            override fun onRgbSelected(red: Int, green: Int, blue: Int) {
                val musicColor = MusicColor()
                musicColor.red = red
                musicColor.green = green
                musicColor.blue = blue
                val viewModel = musicFragment.viewModel
                viewModel.addColor(musicColor)
            }

            override fun onColorSelected(color: Int) {
            }
        })
    }
}
