/*
 * Edits one CustomSymphonyModeItem in a bottom sheet. The item arrives through the arguments, and
 * refreshView draws its step number, an animated preview of its effect, colour swatches with
 * brightness, direction, section and speed. Effects come from the activity-scoped
 * CustomSymphonyViewModel and are shared between the preview StripView and the rows of an effect
 * picker held in an AlertDialog. User actions go to listener classes that receive the fragment
 * itself. onCreateView must set viewModel and onViewCreated must set modeItem before refreshView
 * runs, and onDestroyView stops the effects started here.
 */
package app.camera.run

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.control.viewmodel.CustomSymphonyViewModel
import app.pixel.effect.StripEffect
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt
import unnamed.ModeItemDialogClickListener
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem
import welrerio.smartapp.device.control.view.BorderTextView
import welrerio.smartapp.device.control.view.SymphonyView.StripView

class SymphonyModeItemEditFragment : BottomSheetDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(modeItem: CustomSymphonyModeItem): SymphonyModeItemEditFragment {
            val fragment = SymphonyModeItemEditFragment()
            val bundle = bundleOf(Pair("MODE_ITEM", modeItem))
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onViewCreated; refreshView and the listeners read it, so nothing may use it
     * earlier.
     */
    lateinit var modeItem: CustomSymphonyModeItem
    /**
     * The effect shown in the sv preview; because it is lateinit, readers check isInitialized
     * before stopping it.
     */
    lateinit var currentStrip: StripEffect
    /**
     * Scoped to the activity, so the effect list is the same instance for every fragment of that
     * activity and outlives this view.
     */
    private lateinit var viewModel: CustomSymphonyViewModel

    /**
     * Exposed as a plain Java field so callers can assign it directly; it stays null until one
     * does.
     */
    @JvmField var callback: SymphonyModeItemEditFragment.ModeItemEditCallback? = null
    /**
     * Built in onViewCreated with selectView, the effect list, as its content; it is created there
     * but not shown.
     */
    lateinit var alertDialog:AlertDialog
    lateinit var selectView:View
    /**
     * Effects started for picker rows, plus the preview at teardown, so onDestroyView can stop
     * each one. Being a set, an effect bound to several rows is stopped once.
     */
    private val startedStrips = mutableSetOf<StripEffect>()

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Set here, before onViewCreated, because both the picker adapter and refreshView read
        // viewModel.items.
        viewModel =
            ViewModelProvider(
                this.requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
            )[CustomSymphonyViewModel::class.java]
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_symphony_mode_item_edit, group, false)
    }

    fun refreshView() {
        // itemIndex is zero-based, so index 0 replaces {StepNo} with 1.
        val no = modeItem.itemIndex + 1
        val format = getString(R.string.symphony_pop_item_edit_StepNo)
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvTitle).text =
            format.replace("{StepNo}", no.toString())
        val type: Int = modeItem.runModeType
        //模式不在 1..34 范围内：隐藏灯带预览及编辑项
        if (1 > type || 34 < type) {
            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvEffectName).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<StripView>(R.id.sv).apply { visibility = View.GONE }
            setForegroundLayoutVisibility(View.GONE)
            setBackgroundLayoutVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnConfirm).apply { visibility = View.GONE }
            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnPreview).apply { visibility = View.GONE }
            requireView().findViewById<View>(R.id.line_direction).apply { visibility = View.GONE }
            requireView().findViewById<RelativeLayout>(R.id.rl_direction).apply { visibility = View.GONE }
            requireView().findViewById<View>(R.id.line_section).apply { visibility = View.GONE }
            requireView().findViewById<RelativeLayout>(R.id.rl_section).apply { visibility = View.GONE }
        } else {
            // The previous preview is cancelled and stopped before currentStrip is replaced, so it
            // does not keep running unreferenced.
            if (::currentStrip.isInitialized) {
                currentStrip.cancel()
                currentStrip.stop()
            }
            val index: Int = modeItem.runModeType
            // Types 1..34 map to list positions 0..33, so type 5 selects items[4]; the list needs
            // at least as many entries as the type value.
            currentStrip = viewModel.items.get(index - 1)
            val refView = requireView().findViewById<StripView>(R.id.sv)
            // strip is a property of the shared effect object, so this moves its output from any
            // picker row to the preview view.
            currentStrip.strip = refView
            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvEffectName).run {
                visibility = View.GONE
            }
            requireView().findViewById<StripView>(R.id.sv).run { visibility = View.VISIBLE }
            currentStrip.start()
            currentStrip.setStartColor(modeItem.color)
            currentStrip.setEndColor(modeItem.colorBackground)

            //支持前景色设置
            if (modeItem.isSupportFore) {
                setForegroundLayoutVisibility(View.VISIBLE)
                val valueColor = modeItem.color
                // The swatch shows the colour at full value, and the label shows the original
                // value as a percent: a value of 0.42 reads "42%". A value of 0 paints the swatch
                // black instead.
                val value = ColorUtils.getValue(valueColor)
                val fullColor = ColorUtils.withValue(valueColor, 1.0F)
                requireView().findViewById<BorderTextView>(R.id.pop_symphony_item_edit_tvForegroundRGB)
                    .setBackgroundColor(if (value == 0.0f) Color.BLACK
                    else fullColor)
                requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvForegroundBrightness).run {
                    val tvLum = "%"

                    this.text =
                        StringBuilder()
                            .append("${(value * 100).roundToInt()}").append(tvLum)
                            .toString()
                }
            } else {
                setForegroundLayoutVisibility(View.GONE)
            }

            //支持背景色设置
            if (modeItem.isSupportBack) {
                setBackgroundLayoutVisibility(View.VISIBLE)


                // Same swatch and percent rule as the foreground, applied to colorBackground.
                val value = ColorUtils.getValue(modeItem.colorBackground)
                val backColor = ColorUtils.withValue(modeItem.colorBackground, 1.0F)

                requireView().findViewById<BorderTextView>(R.id.pop_symphony_item_edit_tvBackgroundRGB)
                    .setBackgroundColor(if (value == 0.0f) Color.BLACK
                    else backColor)

                val tvLum = "%"
                requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvBackgroundBrightness)
                    .run {
                        this.text = StringBuilder()
                            .append("${(value * 100).roundToInt()}").append(tvLum)
                            .toString()
                    }
            } else {
                setBackgroundLayoutVisibility(View.GONE)
            }

            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnConfirm).visibility =
                    View.VISIBLE
            requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnPreview).visibility =
                    View.VISIBLE
            if (modeItem.isSupportDirection) {
                //支持方向设置
                requireView().findViewById<View>(R.id.line_direction).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_direction).visibility =
                    View.VISIBLE
                // A direction of 1 shows the left arrow; any other value shows the right arrow.
                requireView().findViewById<ImageView>(R.id.iv_direction).apply {
                    setImageResource(
                        if (modeItem.direction == 1)
                            R.drawable.left
                        else
                            R.drawable.right
                    )
                }
            } else {
                //不支持方向设置
                requireView().findViewById<View>(R.id.line_direction).apply { visibility = View.GONE }
                requireView().findViewById<RelativeLayout>(R.id.rl_direction)
                    .apply { visibility = View.GONE }
            }
            if (modeItem.isSupportSection) {
                //支持分段
                requireView().findViewById<View>(R.id.line_section).apply { visibility = View.VISIBLE }
                requireView().findViewById<RelativeLayout>(R.id.rl_section).apply { visibility = View.VISIBLE }
                // The listener is already attached when this runs, so a change of checked state
                // here also reaches SectionListener.
                requireView().findViewById<SwitchCompat>(R.id.sw_section).apply { isChecked = modeItem.isSection }
            }
            else {
                //不支持分段
                requireView().findViewById<View>(R.id.line_section).apply { visibility = View.GONE }
                requireView().findViewById<RelativeLayout>(R.id.rl_section).apply { visibility = View.GONE }
            }
        }

        // The mapped value drives both the seek bar and its percent label. Setting progress
        // reaches SpeedSeekBarListener, with fromUser false, whenever the value changes.
        val step = ColorUtils.interpolate(1.0f, 100.0f, 0.0f, 100.0f, modeItem.speed.toFloat()).roundToInt()
        requireView().findViewById<SeekBar>(R.id.pop_symphony_item_edit_seekBarSpeed).progress = step
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvSpeed).text = "$step%"
    }

    /**
     * i is a View visibility constant applied to all five background views, so they show and hide
     * as one group.
     */
    fun setBackgroundLayoutVisibility(i: Int) {
        requireView().findViewById<View>(R.id.pop_symphony_item_edit_viewBackgroundLine).apply { visibility = i }
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvBackgroundLable).apply { visibility = i }
        requireView().findViewById<LinearLayout>(R.id.pop_symphony_item_edit_layoutBackgroundAction).apply { visibility = i }
        requireView().findViewById<BorderTextView>(R.id.pop_symphony_item_edit_tvBackgroundRGB).apply { visibility = i }
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvBackgroundBrightness).apply { visibility = i }
    }

    /**
     * Same grouping as setBackgroundLayoutVisibility, for the five foreground views.
     */
    fun setForegroundLayoutVisibility(i: Int) {
        requireView().findViewById<View>(R.id.pop_symphony_item_edit_viewForegroundLine)
            .apply { visibility = i }
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvForegroundLable)
            .apply { visibility = i }
        requireView().findViewById<LinearLayout>(R.id.pop_symphony_item_edit_layoutForegroundAction)
            .apply { visibility = i }
        requireView().findViewById<BorderTextView>(R.id.pop_symphony_item_edit_tvForegroundRGB)
            .apply { visibility = i }
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_tvForegroundBrightness)
            .apply { visibility = i }
    }

    /**
     * The dialog exists by onStart. The sheet container is made transparent so the inflated
     * layout's own background shows, and it opens fully expanded.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        val sheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (sheet != null) {
            sheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // from returns the behavior already attached to the sheet, so this is the same
            // behavior that was expanded above.
            val behavior2 = BottomSheetBehavior.from(sheet)
            behavior2.addBottomSheetCallback(SheetExpandCallback(sheet))
        }
    }

    /**
     * The order matters: modeItem is read first, then the picker and the listeners are set up, and
     * refreshView runs last so every view is filled from the item.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val args = requireArguments()
        modeItem = args.getSerializable("MODE_ITEM") as CustomSymphonyModeItem

        alertDialog = AlertDialog.Builder(requireContext()).create()
        // Inflated with no parent because the AlertDialog hosts it, not this fragment's hierarchy.
        selectView = (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dialog_single_item_picker,null)

        selectView.findViewById<ListView>(R.id.d_single_item_picker_ListView).apply {
            adapter = StripListAdapter()
        }

        selectView.findViewById<ListView>(R.id.d_single_item_picker_ListView).apply {
            // Row clicks are handled by RunModeClickListener, which receives this fragment.
            setOnItemClickListener(RunModeClickListener(this@SymphonyModeItemEditFragment))
        }

        alertDialog.setView(selectView)

        // The integer tells ModeItemDialogClickListener which control fired: 0 cancel, 1 confirm,
        // 2 preview, and 3 the direction row below.
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnCancel).setOnClickListener(ModeItemDialogClickListener(0,this))
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnConfirm).setOnClickListener(ModeItemDialogClickListener(1,this))
        requireView().findViewById<TextView>(R.id.pop_symphony_item_edit_btnPreview).setOnClickListener(ModeItemDialogClickListener(2,this))
        requireView().findViewById<LinearLayout>(R.id.pop_symphony_item_edit_layoutBtnEffect).setOnClickListener(PickerClickListener(this))

        requireView().findViewById<LinearLayout>(R.id.pop_symphony_item_edit_layoutForegroundAction)
            .setOnClickListener(ForegroundColorClickListener(this@SymphonyModeItemEditFragment))
        requireView().findViewById<LinearLayout>(R.id.pop_symphony_item_edit_layoutBackgroundAction)
            .setOnClickListener(BackgroundColorClickListener(this@SymphonyModeItemEditFragment))
        requireView().findViewById<SeekBar>(R.id.pop_symphony_item_edit_seekBarSpeed)
            .setOnSeekBarChangeListener(SpeedSeekBarListener(this@SymphonyModeItemEditFragment))

        requireView().findViewById<SwitchCompat>(R.id.sw_section)
            .setOnCheckedChangeListener(SectionListener(this@SymphonyModeItemEditFragment))
        requireView().findViewById<RelativeLayout>(R.id.rl_direction).setOnClickListener(ModeItemDialogClickListener(3,this))

        refreshView()
    }

    // Looks a view up in the sheet's root view; null once the view is gone.
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * The effects belong to the activity-scoped view model and outlive this view, so every one
     * started here is cancelled and stopped while its StripView goes away. The preview is added to
     * the set first so it is stopped with the rest.
     */
    override fun onDestroyView() {
        if (::currentStrip.isInitialized) {
            startedStrips.add(currentStrip)
        }
        for (strip in startedStrips) {
            strip.cancel()
            strip.stop()
        }
        // Cleared so a recreated view starts tracking from empty.
        startedStrips.clear()
        super.onDestroyView()
    }

    /**
     * One method for each of the sheet's three outcomes; onConfirm and onPreview receive the item
     * being edited.
     */
    interface ModeItemEditCallback {
        fun onCancel()

        fun onConfirm(item: CustomSymphonyModeItem)

        fun onPreview(item: CustomSymphonyModeItem)
    }

    /**
     * Lists every effect in viewModel.items; the position doubles as the item id.
     */
    inner class StripListAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return viewModel.items.size
        }

        override fun getItem(i: Int): Any {
            return viewModel.items.get(i)
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }


        /**
         * A new row is inflated on every call, and the row's StripView is bound to the shared
         * effect, which is then started. Each started effect is recorded in startedStrips so it
         * can be stopped on teardown.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.list_item_settled_custom, null)

            // The label is one-based, which matches the runModeType to list position mapping used
            // in refreshView.
            itemView.findViewById<TextView>(R.id.sort).text = (i + 1).toString()

            val other = viewModel.items.get(i).apply {
                strip = itemView.findViewById<StripView>(R.id.sv_custom)
            }
            other.start()
            startedStrips.add(other)
            return itemView
        }
    }

    /**
     * Whenever the sheet enters state 1, STATE_DRAGGING, it is set back to 3, STATE_EXPANDED, so a
     * drag snaps it back to fully open.
     */
    private class SheetExpandCallback(private val layout: FrameLayout) :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, f: Float) {}

        override fun onStateChanged(bottomSheet: View, i: Int) {
            if (i == 1) {
                BottomSheetBehavior.from(layout).state = 3
            }
        }
    }
}
