/*
 * Bottom sheet for picking a light colour, either from an HSV wheel with a light seek bar or from
 * sixteen preset swatches; showRgbSelector decides whether RGBSelector or RGB16Selector is
 * visible. The wheel and seek bar listeners share selectedColor and redraw the RGBView preview
 * through applyColor. A swatch tap dismisses the sheet and reports a fixed colour to listener. The
 * sheet is expanded in onStart and pushed back to expanded whenever the user starts dragging it.
 */
package app.control.function.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.RgbConfirmClickListener
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.ZenngeControlSeekBar
import welrerio.smartapp.device.control.view.BorderTextView
import welrerio.smartapp.device.control.view.HSVColorWheel
import welrerio.smartapp.device.control.view.RGBView

class RgbSelectorDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Raw wheel colour, opaque white (0xFFFFFFFF, which is -1 as an Int) until the wheel reports a
     * change; the light seek bar always works from this value, not from the previewed one.
     */
    var selectedColor = 0xFFFFFFFF.toInt()
    /**
     * Must be assigned, directly or through setListener2, before a swatch is tapped, or onClick
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ColorSelectListener
    /**
     * true shows RGBSelector and hides RGB16Selector; false does the opposite.
     */
    private var showRgbSelector = true

    fun setListener2(listener: ColorSelectListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rgb_selector, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog
        val bottomSheet =
            dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // Runs on each onStart; if the sheet frame is missing, both the expansion and the drag
        // callback are skipped.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(SheetStateCallback(bottomSheet))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Confirm and cancel share RgbConfirmClickListener and are told apart by the 0 and 1
        // passed with this dialog.
        view.findViewById<TextView>(R.id.pop_mode_seletor_rgb_btnConfirm)
            .setOnClickListener(RgbConfirmClickListener(0, this))
        view.findViewById<TextView>(R.id.pop_mode_seletor_rgb_btnCancel)
            .setOnClickListener(RgbConfirmClickListener(1, this))
        // The seek bar and wheel listeners both hold this dialog and call back into selectedColor
        // and applyColor.
        view.findViewById<ZenngeControlSeekBar>(R.id.pop_mode_seletor_rgb_seekBarLight)
            .setOnSeekBarChangeListener(LightSeekListener(this))
        view.findViewById<HSVColorWheel>(R.id.pop_mode_seletor_rgb_hSVColorWheel1)
            .setListener(ColorWheelListener(this))

        // All sixteen swatches route to onClick, which identifies the tapped one by comparing
        // views.
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c1).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c2).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c3).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c4).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c5).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c6).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c7).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c8).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c9).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c10).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c11).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c12).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c13).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c14).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c15).setOnClickListener(this)
        view.findViewById<BorderTextView>(R.id.view_16color_tv_c16).setOnClickListener(this)

        view.findViewById<LinearLayout>(R.id.RGBSelector).visibility =
            if (this.showRgbSelector) View.VISIBLE else View.GONE
        view.findViewById<LinearLayout>(R.id.RGB16Selector).visibility =
            if (this.showRgbSelector) View.GONE else View.VISIBLE

    }

    override fun onClick(view: View?) {
        // 仅在点中预设颜色时回调
        var color: Int? = null
        // dismiss comes first; matching then still looks the swatches up through this.view, and a
        // null view leaves color null.
        this.dismiss()
        if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c1)) {
            // Color.rgb sets alpha to 255, so for example (255, 128, 0) becomes 0xFFFF8000.
            color = Color.rgb(255, 0, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c2)) {
            color = Color.rgb(255, 128, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c3)) {
            color = Color.rgb(255, 255, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c4)) {
            color = Color.rgb(128, 255, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c5)) {
            color = Color.rgb(0, 255, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c6)) {
            color = Color.rgb(0, 255, 128)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c7)) {
            color = Color.rgb(0, 255, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c8)) {
            color = Color.rgb(0, 128, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c9)) {
            color = Color.rgb(0, 0, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c10)) {
            color = Color.rgb(128, 0, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c11)) {
            color = Color.rgb(255, 0, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c12)) {
            color = Color.rgb(255, 0, 128)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c13)) {
            color = Color.rgb(255, 255, 255)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c14)) {
            color = Color.rgb(0, 0, 0)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c15)) {
            color = Color.rgb(255, 197, 143)
        } else if (view == this.view?.findViewById<BorderTextView>(R.id.view_16color_tv_c16)) {
            // The last swatch yields 0, with all channels and alpha at zero; this differs from
            // c14's opaque black 0xFF000000 and still counts as a selection.
            color = 0
        }
        // null means the view was not a swatch, so the listener is skipped; onRgbSelected is not
        // called here.
        color?.let { listener.onColorSelected(it) }
    }

    /**
     * Callbacks to the dialog's owner: onColorSelected takes an ARGB Int, and onRgbSelected takes
     * separate red, green and blue values.
     */
    interface ColorSelectListener {
        fun onColorSelected(color: Int)
        fun onRgbSelected(r: Int, g: Int, b: Int)
    }

    // 拖动时保持展开状态
    internal class SheetStateCallback(private val layout: FrameLayout) :
        BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Each drag start is answered by forcing STATE_EXPANDED, so the sheet cannot be swiped
         * down to collapse; layout is the same frame onStart registered this callback on.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                val behavior = BottomSheetBehavior.from(
                    layout
                )
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    companion object {
        @JvmStatic
        fun applyColor(dialog: RgbSelectorDialog, color: Int) {
            // Alpha is dropped: 0xFF336699 gives red 51, green 102 and blue 153 for the RGBView.
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            // requireView throws IllegalStateException if this is called while the dialog has no
            // view.
            dialog.requireView().findViewById<RGBView>(R.id.pop_mode_seletor_rgb_rGBView1).setRGB(
                red,
                green,
                blue
            )
        }
    }
}
