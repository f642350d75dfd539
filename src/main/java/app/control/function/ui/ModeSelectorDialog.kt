/*
 * A bottom-sheet dialog where the user picks a light setting and gets the result back as a
 * key/value map through a callback. The setting can be an RGB colour, a colour temperature, a warm
 * or cool white level, a built-in or Christmas effect with a speed, or a saved custom mode. The
 * companion factory builds the fragment, puts the action id and options into its arguments, sets
 * the callback and any starting values on its fields, and shows it. onViewCreated reads the action
 * id, opens the matching panels and wires the shared brightness bar and the confirm and cancel
 * buttons. Panel listeners write into the mutable fields, and the confirm handler reads those
 * fields back to build the map for that same action id.
 */
package app.control.function.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.colorful.adapter.DynamicBottomListAdapter
import app.control.model.FunctionItem
import app.core.ViewIds
import app.data.dp
import app.data.AppUtils
import app.data.visibleOrInvisible
import app.persistence.dao.CustomModeWithColors
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.math.roundToInt
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.ZenngeControlSeekBar
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.FunctionListType
import welrerio.smartapp.device.control.persistence.LayerDatabase
import welrerio.smartapp.device.control.view.BorderTextView
import welrerio.smartapp.device.control.view.CCTTemperatureView
import welrerio.smartapp.device.control.view.HSVColorWheel
import welrerio.smartapp.device.control.view.RGBView
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class ModeSelectorDialog : BottomSheetDialogFragment() {
    /**
     * Receives the result map on confirm. When it is null, confirm only dismisses. The map keys
     * depend on the action id; the confirm handler below defines them.
     */
    var listener: ((Map<String, Any>) -> Unit)? = null
    var selectedItem: FunctionItem? = null
    var color = Color.WHITE
    /**
     * Effect speed, taken from the speed slider's progress. For ChristmasLightDim it is raised to
     * at least 5.
     */
    var speed = 50
    /**
     * Colour temperature as a 0..1 fraction. The CCT confirm gives warm a (1 - value) share and
     * cool a value share, so 0 is the warm end and 1 the cool end.
     */
    var colorTemperature = 0.5f
    /**
     * Brightness percent from the shared bar. RGB, CCT and function results divide it by 100,
     * while Dimming and custom-mode results send the raw 0..100 number.
     */
    var brightness = 100
    /**
     * Warm and cool white levels in percent, seeded into and updated by their own sliders.
     */
    var warmLevel = 100
    var coolLevel = 100
    //快捷功能暖白调节
    fun showWarmPanel() {
        // The shared brightness bar is hidden while the warm slider is in use, because the
        // ColorWarm result carries only warmLevel.
        requireView().findViewById<FrameLayout>(ViewIds.pop_mode_seletor_rgb_seekBarLight).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.ll_warm).visibility = View.VISIBLE
        requireView().findViewById<SeekBar>(ViewIds.pop_mode_seekBar_warm).apply {
            visibility = View.VISIBLE
            // Seeds the slider from warmLevel, which stays 100 unless a caller changed it before
            // the view was created.
            progress = warmLevel
        }
        requireView().findViewById<TextView>(ViewIds.pop_mode_tv_warm_value).findViewById<TextView>(
            ViewIds.pop_mode_tv_warm_value).text = "${warmLevel}%"
        requireView().findViewById<SeekBar>(ViewIds.pop_mode_seekBar_warm)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Every progress change, whether from the user or from code, updates warmLevel and
                // the percent label. Confirm reads warmLevel later.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    warmLevel = progress
                    requireView().findViewById<TextView>(ViewIds.pop_mode_tv_warm_value).text =
                        "${progress}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })

    }

    override fun onStart() {
        super.onStart()
        // dialog is a BottomSheetDialog because this is a BottomSheetDialogFragment. The Material
        // sheet container is found by its design_bottom_sheet id; if it is null, nothing is
        // styled.
        val d = dialog as BottomSheetDialog
        val bottomSheet = d.findViewById(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            // A transparent tint lets the inflated layout's own background show instead of the
            // sheet's default one.
            bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Opens the sheet fully expanded instead of at the collapsed peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // Keeps the sheet expanded once the user starts dragging it
            val myListener = SheetStateListener(bottomSheet)
            BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(myListener)
        }
    }

    //快捷功能 冷白调节
    fun showCoolPanel() {
        // Same steps as showWarmPanel, but for the cool slider. The ColorCool confirm branch reads
        // coolLevel.
        requireView().findViewById<FrameLayout>(ViewIds.pop_mode_seletor_rgb_seekBarLight).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.ll_cool).visibility = View.VISIBLE
        requireView().findViewById<SeekBar>(ViewIds.pop_mode_seekBar_cool).apply {
            visibility = View.VISIBLE
            progress = coolLevel
        }
        requireView().findViewById<TextView>(ViewIds.pop_mode_tv_warm_value).findViewById<TextView>(
            ViewIds.pop_mode_tv_warm_value).text = "${coolLevel}%"
        requireView().findViewById<SeekBar>(ViewIds.pop_mode_seekBar_cool)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    coolLevel = progress
                    requireView().findViewById<TextView>(ViewIds.pop_mode_tv_warm_value).text =
                        "${progress}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })

    }

    /**
     * Shows the effect list with its speed slider. The list is either the default items or the
     * Christmas items, depending on functionListType.
     */
    fun showFunctionPanel(functionListType: FunctionListType) {
        requireView().findViewById<View>(ViewIds.layout_function).visibility = View.VISIBLE
        // ChristmasLightDim enforces a speed of at least 5. For example, a preset speed of 2
        // becomes 5 before the slider is seeded; the Default type keeps any value.
        if (functionListType == FunctionListType.ChristmasLightDim && speed < 5) {
            speed = 5
        }
        // The speed bar gets true for every Default list. For ChristmasLightDim it gets true
        // unless the selected item's value is 1 or 96. With no selection the condition also holds,
        // so the bar counts as visible.
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_function_seekBarSpeed).visibleOrInvisible(
            functionListType != FunctionListType.ChristmasLightDim || (selectedItem?.value != 1 && selectedItem?.value != 96))
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_function_seekBarSpeed).progress =
            speed
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_function_seekBarSpeed)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    // speed follows the slider live, including values below 5. The clamp is
                    // applied only when the touch ends.
                    speed = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // On release, a ChristmasLightDim slider left below 5 snaps back. For example,
                    // releasing at 3 sets both progress and speed to 5.
                    if (functionListType == FunctionListType.ChristmasLightDim) {
                        if (seekBar.progress < 5) {
                            seekBar.progress = 5
                        }
                        speed = seekBar.progress
                    }
                }

            })
        val items: List<FunctionItem> =
            if (functionListType == FunctionListType.Default) FunctionItem.defaultItems()
            else FunctionItem.christmasItems()
        // AutoSelect replaces any preset selection with items[0], so the list must not be empty.
        if (requireArguments().getBoolean("AutoSelect", false)) {
            selectedItem = items[0]
        }
        // Looks up the selection again by value in this list, so that isSelect is set on an
        // element the adapter receives. A preset whose value is missing from the list makes the !!
        // throw.
        if (selectedItem != null) {
            selectedItem = items.firstOrNull { it.value == selectedItem!!.value }!!
            selectedItem!!.isSelect = true
        }
        requireView().findViewById<ListView>(ViewIds.pop_mode_seletor_function_listView).adapter =
            DynamicBottomListAdapter(
                requireContext(),
                items,
                false
            )
        // Keeps exactly one selected item. All flags are cleared, the tapped item is flagged, the
        // speed-bar visibility is recomputed for it, and the rows are rebound.
        requireView().findViewById<ListView>(ViewIds.pop_mode_seletor_function_listView)
            .onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            for (functionItem in items) functionItem.isSelect = false
            selectedItem = items[position]
            selectedItem!!.isSelect = true
            requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_function_seekBarSpeed).visibleOrInvisible(
                functionListType != FunctionListType.ChristmasLightDim || (selectedItem?.value != 1 && selectedItem?.value != 96))
            (requireView().findViewById<ListView>(ViewIds.pop_mode_seletor_function_listView).adapter as BaseAdapter).notifyDataSetChanged()
        }
        // Without ADJUSTABLE_BRIGHTNESS the brightness bar is hidden, but the function result
        // still sends brightness / 100, which is 1.0 at the default 100. Otherwise the bar gets
        // 8dp side margins.
        if (!requireArguments().getBoolean("ADJUSTABLE_BRIGHTNESS", false)) {
            requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_rgb_seekBarLight).visibleOrInvisible(false)
        } else {
            (requireView().findViewById<FrameLayout>(ViewIds.pop_mode_seletor_rgb_seekBarLight).getLayoutParams() as LinearLayout.LayoutParams).apply {
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
            requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_rgb_seekBarLight)
                .requestLayout()
        }
    }

    //自定义功能
    fun showCustomFunctionPanel() {
        // Shows saved custom modes. The adapter starts with an empty list, and the observer below
        // receives the stored modes.
        requireView().findViewById<View>(ViewIds.layout_custom).visibility = View.VISIBLE
        // While the list has no rows, the custom_mode_empty layout with its add button is shown in
        // its place.
        requireView().findViewById<ListView>(ViewIds.f_dynamic_listViewCustom)
            .setEmptyView(requireView().findViewById(ViewIds.custom_mode_empty))
        requireView().findViewById<ListView>(ViewIds.f_dynamic_listViewCustom).adapter =
            DynamicBottomListAdapter(
                requireContext(),
                emptyList<FunctionItem>(),
                true
            )
        requireView().findViewById<LinearLayout>(ViewIds.custom_mode_empty)
            .findViewById<TextView>(ViewIds.custom_btn_add)
            .setOnClickListener(OpenCustomModeListener(this))
        // If the caller passed no entity type, TCP_WIFI's value is used.
        val entityType = requireArguments().getString("CUSTOM_MODE_ENTITY_TYPE")
            ?: EntityTypeEnum.TCP_WIFI.value
        // The brightness bar is hidden here, yet confirm still sends the brightness field, which
        // is 100 unless it was changed earlier.
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_rgb_seekBarLight).visibleOrInvisible(false)
        // The observation is scoped to viewLifecycleOwner, so updates stop when the view is
        // destroyed.
        LayerDatabase.getInstance(requireContext()).getLayerDao().observeLightModes(entityType)
            .observe(viewLifecycleOwner, CustomModeListUpdater(this))

        // CustomFunction confirm needs selectedItem set, with its any field holding a
        // CustomModeWithColors.
        requireView().findViewById<ListView>(ViewIds.f_dynamic_listViewCustom)
            .setOnItemClickListener(CustomModeItemClickListener(this))
    }

    fun showCctPanel() {
        requireView().findViewById<View>(ViewIds.layout_cct).visibility = View.VISIBLE
        // Updates the preview before seeding the slider, so the swatch and label match
        // colorTemperature from the start.
        updateCctPreview()
        requireView().findViewById<CCTTemperatureView>(ViewIds.pop_mode_seletor_cct_colorTemperatureView1).progress =
            colorTemperature
        requireView().findViewById<CCTTemperatureView>(ViewIds.pop_mode_seletor_cct_colorTemperatureView1)
            .setOnTemperatureListener(object : CCTTemperatureView.TemperatureListener {
                // Splits the temperature into warm and cool channel values scaled by brightness,
                // then turns them back into a cool fraction. Only rounding changes the result. For
                // example, t 0.5 at brightness 50 gives 64 and 64, so the result is 64 / 128 =
                // 0.5.
                override fun onTemperatureChanged(temperature: Float, fromUser: Boolean) {
                    var newTemperature = temperature
                    val powerNormalization = brightness / 100.0f
                    // At brightness 0 the raw temperature is kept, which avoids a 0/0 ratio.
                    if (powerNormalization > 0) {
                        val warmPower = ((1.0f - newTemperature) * powerNormalization * 255).roundToInt()
                        val coolPower = ((newTemperature) * powerNormalization * 255).roundToInt()
                        val brightNormalization = 1.0f
                        newTemperature = coolPower * brightNormalization / (warmPower + coolPower)
                    }
                    colorTemperature = newTemperature
                    updateCctPreview()
                }
            })
    }

    fun updateCctPreview() {
        // Passes the 0..1 range, the 2800..6500 K range and colorTemperature to
        // ColorUtils.interpolate, then truncates the result to whole kelvin for the swatch colour
        // and the label.
        val kelvin = ColorUtils.interpolate(
            0.0f,
            1.0f,
            2800.0f,
            6500.0f,
            colorTemperature
        ).toInt()
        val previewColor = ColorUtils.kelvinToColor(kelvin)
        requireView().findViewById<BorderTextView>(ViewIds.pop_mode_seletor_cct_previewColor)
            .setBackgroundColor(previewColor)
        requireView().findViewById<TextView>(ViewIds.pop_mode_seletor_cct_tvTemperatureValue).text =
            "${kelvin}K"
    }

    /**
     * Seeds both the RGB readout and the colour wheel from color. Wheel changes then write color
     * back with brightness applied.
     */
    fun showRgbPanel() {
        requireView().findViewById<View>(ViewIds.layout_rgb).visibility = View.VISIBLE
        requireView().findViewById<RGBView>(ViewIds.pop_mode_seletor_rgb_rGBView1).setColor(color)
        requireView().findViewById<HSVColorWheel>(ViewIds.pop_mode_seletor_rgb_hSVColorWheel1)
            .setColor(color)
        requireView().findViewById<HSVColorWheel>(ViewIds.pop_mode_seletor_rgb_hSVColorWheel1)
            .setListener(object : HSVColorWheel.OnColorChangeListener {
                override fun onColorChanged(color: Int, fromUser: Boolean) {
                    // The stored colour has brightness / 100 passed to ColorUtils.withValue, so
                    // color already reflects the brightness bar as it was when the wheel last
                    // moved.
                    this@ModeSelectorDialog.color =
                        ColorUtils.withValue(color, brightness / 100.0f)
                    requireView().findViewById<RGBView>(ViewIds.pop_mode_seletor_rgb_rGBView1).setRGB(
                        Color.red(this@ModeSelectorDialog.color),
                        Color.green(this@ModeSelectorDialog.color),
                        Color.blue(this@ModeSelectorDialog.color)
                    )
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The action id chooses both which panels open here and which result keys confirm sends.
        val actionId = requireArguments().getString("FUNCTION_ITEM_ID")
        if (actionId != null) {
            // A null or unmatched id, including "Dimming", opens no panel here. Only the shared
            // brightness bar and the buttons are wired.
            when (actionId) {
                "RGB" -> showRgbPanel()
                "CCT" -> showCctPanel()
                "ChristmasDimFunction" -> showFunctionPanel(FunctionListType.ChristmasLightDim)
                "InternalFunction" -> showFunctionPanel(FunctionListType.Default)
                "RGBW_ALL" -> {
                    // Order matters: showWarmPanel runs after the RGB panel and hides the
                    // brightness bar, so RGBW_ALL has no brightness control.
                    showRgbPanel()
                    showWarmPanel()
                }
                "ColorWarm" -> {
                    showWarmPanel()
                }
                "ColorCool" -> {
                    showCoolPanel()
                }
                "CustomFunction" -> {
                    showCustomFunctionPanel()
                }
            }
        }
        // Seeded from brightness for every action, including ones whose panel hid the bar.
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_rgb_seekBarLight).progress =
            brightness
        requireView().findViewById<ZenngeControlSeekBar>(ViewIds.pop_mode_seletor_rgb_seekBarLight)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    brightness = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }

            })
        // Confirm builds one result map per action id and dismisses. Every branch returns early,
        // so the trailing dismiss handles only ids without a branch.
        view.findViewById<TextView>(ViewIds.pop_mode_seletor_rgb_btnConfirm)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (actionId != null) {
                        when (actionId) {
                            "RGB" -> {
                                // Brightness is applied to the colour again at confirm, using the
                                // bar's current value.
                                color = ColorUtils.withValue(color, brightness / 100.0f)
                                listener?.invoke(mapOf("rgb" to color))
                                dismiss()
                                return
                            }
                            "CCT" -> {
                                // Splits brightness between the channels. For example,
                                // colorTemperature 0.25 at brightness 80 gives warm 0.75 * 0.8 *
                                // 100 = 60 and cool 20.
                                val warm = ((1.0f - colorTemperature) * (brightness / 100.0f) * 100).roundToInt()
                                val cool = ((colorTemperature) * (brightness / 100.0f) * 100).roundToInt()
                                listener?.invoke(
                                    mapOf(
                                        "warm" to warm,
                                        "cool" to cool,
                                        "cct" to colorTemperature,
                                        "cctV" to brightness / 100.0f
                                    )
                                )
                                dismiss()
                                return
                            }
                            "ChristmasDimFunction", "InternalFunction" -> {
                                // With nothing selected, a toast is shown and the sheet stays
                                // open.
                                if (selectedItem == null) {
                                    AppUtils.showToastResource(R.string.str_please_choose)
                                    return
                                }
                                listener?.invoke(
                                    mapOf(
                                        "function" to selectedItem!!,
                                        "speed" to speed,
                                        "brightness" to brightness / 100.0f
                                    )
                                )
                                dismiss()
                                return
                            }
                            "Dimming" -> {
                                // Dimming sends the raw 0..100 percent, not a fraction.
                                listener?.invoke(mapOf(("brightness" to brightness)))
                                dismiss()
                                return
                            }
                            "RGBW_ALL" -> {
                                // rgb is whatever color held last, either as it was passed in or
                                // as stored by the wheel listener.
                                listener?.invoke(mapOf(("rgb" to color), ("warm" to warmLevel)))
                                dismiss()
                                return
                            }
                            "ColorWarm" -> {
                                listener?.invoke(mapOf(("warm" to warmLevel)))
                                dismiss()
                                return
                            }
                            "ColorCool" -> {
                                listener?.invoke(mapOf(("cool" to coolLevel)))
                                dismiss()
                                return
                            }
                            "CustomFunction" -> {
                                if (selectedItem == null) {
                                    AppUtils.showToastResource(R.string.str_please_choose)
                                    return
                                }
                                // brightness is sent as the raw percent here, unlike the fraction
                                // used by the function branch.
                                listener?.invoke(
                                    mapOf(
                                        "custom_mode" to (selectedItem!!.any as CustomModeWithColors),
                                        "brightness" to brightness))
                                dismiss()
                                return
                            }
                        }
                    }
                    // Reached for a null or unmatched action id. It closes the sheet without
                    // calling the listener.
                    dismiss()
                }
            })
        // Cancel never calls the listener.
        view.findViewById<TextView>(ViewIds.pop_mode_seletor_rgb_btnCancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_function_item, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Equivalent to setting listener directly. Call it before show so that confirm can reach the
     * callback.
     */
    fun setCallback(callback: (Map<String, Any>) -> Unit) {
        this.listener = callback
    }

    companion object Factory {
        /**
         * Only FUNCTION_ITEM_ID is put in the arguments. Any other option keys read by the panels
         * fall back to their defaults.
         */
        fun createForAction(actionIds: String): ModeSelectorDialog {
            return ModeSelectorDialog().also { dialog ->
                dialog.arguments = bundleOf("FUNCTION_ITEM_ID" to actionIds)
            }
        }

        /**
         * color and brightness are assigned after show(). Brightness comes from the value
         * ColorUtils.getValue reads off initialColor, truncated: for example, 0.5 gives 50 and
         * 0.999 gives 99.
         */
        fun showRgbSheet(fragmentManager: FragmentManager, callback: (Map<String, Any>) -> Unit, initialColor: Int) {
            createForAction("RGB").apply {
                setCallback(callback)
                show(fragmentManager, null)
                color = initialColor
                brightness = (ColorUtils.getValue(initialColor) * 100).toInt()
                if(isAdded){
                    showRgbPanel()
                }
            }
        }

        /**
         * Fills the arguments, callback, preset selection and speed on the instance before showing
         * it. The panel later reads them in onViewCreated.
         */
        fun showFunctionSheet(
            fragmentManager: FragmentManager,
            callback: (Map<String, Any>) -> Unit,
            initialRawValue: Int,
            initialSpeed: Int,
            adjustBrightness: Boolean,
            autoApplyFirst: Boolean,
            functionListType: FunctionListType,
        ) {
            ModeSelectorDialog().apply {
                arguments =
                    bundleOf(
                        "FUNCTION_ITEM_ID" to if (functionListType == FunctionListType.Default) "InternalFunction" else "ChristmasDimFunction",
                        "ADJUSTABLE_BRIGHTNESS" to adjustBrightness,
                        "AutoSelect" to autoApplyFirst,
                        "functionListType" to functionListType.ordinal)
                setCallback(callback)
                // Picks the preset item whose value equals initialRawValue; if several match, the
                // last one wins. With no match, selectedItem stays null and confirm asks the user
                // to choose.
                for (item in if (functionListType == FunctionListType.Default) FunctionItem.defaultItems() else FunctionItem.christmasItems()) {
                    if (item.value == initialRawValue) {
                        selectedItem = item
                    }
                }
                speed = initialSpeed
                if(isAdded){
                    showFunctionPanel(functionListType)
                }
                show(fragmentManager, null)
            }
        }

        /**
         * Opens the custom-mode sheet. entityType selects which stored modes are observed, and
         * autoSelectFirst goes into the AutoSelect argument.
         */
        fun showCustomFunction(
            controlId: Long,
            target: CommandTarget,
            entityType: String,
            fragmentManager: FragmentManager,
            callback: (Map<String, Any>) -> Unit,
            autoSelectFirst: Boolean,
        ) {
            ModeSelectorDialog().apply {
                arguments =
                    bundleOf(
                        "AutoSelect" to autoSelectFirst,
                        "CONTROL_TARGET" to target.ordinal,
                        "CONTROL_ID" to controlId,
                        "CUSTOM_MODE_ENTITY_TYPE" to entityType,
                        "FUNCTION_ITEM_ID" to "CustomFunction")
                setCallback(callback)
                show(fragmentManager, null)
            }
        }
    }

    /**
     * Holds the sheet container so it can look up the behaviour again on each state change, rather
     * than using the view passed in.
     */
    class SheetStateListener(private val bottomSheet: FrameLayout) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(sheet: View, slideOffset: Float) {

        }

        override fun onStateChanged(sheet: View, newState: Int) {
            // Any drag start is answered by forcing STATE_EXPANDED again, so a drag cannot
            // collapse or hide the sheet.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }

    }
}
