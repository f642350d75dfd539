/*
 * Shows a bottom sheet for picking an RGB color with three seek bars, each with a plus button, a
 * minus button and a number label. The bars are seeded from the initColor argument. Every bar
 * change recomputes selectedColor through updateColor and passes it to colorChangeListeners. The
 * confirm button hands the color to confirmListeners and closes the sheet, so callers add
 * listeners and set arguments before calling showDialog. On start, the sheet's frame is made
 * transparent and held collapsed while dragged.
 */
package app.control.function.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import app.core.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.R

class RgbBrightnessDialog : BottomSheetDialogFragment(), SeekBar.OnSeekBarChangeListener {
    /**
     * Holds white only until the view is created; after that it mirrors the three bars.
     */
    var selectedColor = Color.WHITE
    /**
     * Each listener is called once with the final color when confirm is pressed, just before the
     * sheet is dismissed.
     */
    val confirmListeners = ArrayList<(Int) -> Unit>()
    /**
     * Called on every bar change after the bar's listener is attached, whether from a drag, a step
     * button or code.
     */
    val colorChangeListeners = ArrayList<(Int) -> Unit>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_dialog_rgb_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing initColor reads as 0, which seeds all three bars at 0.
        selectedColor = requireArguments().getInt("initColor")

        requireView().apply {
            // Each bar gets its progress before its listener, so seeding fires no change
            // callbacks.
            findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).apply {
                progress = Color.red(selectedColor)
                setOnSeekBarChangeListener(this@RgbBrightnessDialog)
            }
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnAugmentR).setOnClickListener(
                RgbButtonListener(1, this@RgbBrightnessDialog)
            )
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnDecreaseR).setOnClickListener(
                RgbButtonListener(2, this@RgbBrightnessDialog)
            )
            findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).apply {
                progress = Color.green(selectedColor)
                setOnSeekBarChangeListener(this@RgbBrightnessDialog)
            }
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnAugmentG).setOnClickListener(
                RgbButtonListener(3, this@RgbBrightnessDialog)
            )
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnDecreaseG).setOnClickListener(
                RgbButtonListener(4, this@RgbBrightnessDialog)
            )
            findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).apply {
                progress = Color.blue(selectedColor)
                setOnSeekBarChangeListener(this@RgbBrightnessDialog)
            }
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnAugmentB).setOnClickListener(
                RgbButtonListener(5, this@RgbBrightnessDialog)
            )
            findViewById<ImageButton>(ViewIds.pop_trim_brightness_btnDecreaseB).setOnClickListener(
                RgbButtonListener(6, this@RgbBrightnessDialog)
            )
            // Computes selectedColor and fills the labels, since seeding fired no callbacks. Alpha
            // is dropped here, so initColor 0x80FF0000 becomes 0xFFFF0000.
            updateColor()
            findViewById<MaterialButton>(ViewIds.btn_confirm).apply {
                setOnClickListener(RgbButtonListener(0, this@RgbBrightnessDialog))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Tinting the material dialog's sheet frame transparent hides its default background
        // behind the inflated layout.
        val upBottomSheets = (dialog as BottomSheetDialog?)!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        upBottomSheets.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT))
        val bottomSheetBehavior = BottomSheetBehavior.from(upBottomSheets)
        val stateCallback = SheetStateCallback(bottomSheetBehavior)
        bottomSheetBehavior.addBottomSheetCallback(stateCallback)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        super.show(fragmentManager, null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Which bar moved doesn't matter: all three are reread, so listeners always get the full
        // color.
        updateColor()
        for (l in colorChangeListeners) {
            l.invoke(selectedColor)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

    fun updateColor() {
        val r: Int = requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarR).progress
        val g: Int = requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarG).progress
        val b: Int = requireView().findViewById<SeekBar>(ViewIds.pop_trim_brightness_seekBarB).progress
        // Bars at 255, 128 and 0 give opaque 0xFFFF8000 and the labels 255, 128 and 0.
        selectedColor = Color.rgb(r, g, b)
        requireView().findViewById<TextView>(ViewIds.pop_trim_brightness_tvR).apply {
            text = r.toString()
        }
        requireView().findViewById<TextView>(ViewIds.pop_trim_brightness_tvG).apply {
            text = g.toString()
        }
        requireView().findViewById<TextView>(ViewIds.pop_trim_brightness_tvB).apply {
            text = b.toString()
        }
    }
}
