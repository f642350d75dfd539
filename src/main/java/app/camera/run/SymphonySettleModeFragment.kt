/*
 * Lets the user pick one strip effect from a fixed list, preview it, set its two colors,
 * brightness, speed and direction, and send that choice to a device or a group. Once the activity
 * is created, the fragment asks the view model to load the device's current mode. The bytes that
 * come back choose the effect, fill in colors, speed and direction, and set ready. Hue and
 * brightness LiveData are turned into lastForeColor and lastBackColor by observers. Those colors,
 * speed changes, list taps and direction taps all end in sendSettleCommand. selectMode is the
 * single effect shared by the list, the adapter and the outgoing command, and switching to another
 * effect stops the old one first.
 */
package app.camera.run

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.core.ViewIds
import okhttp3.internal.and
import app.command.CommandPool
import app.group.GroupManager
import app.device.DeviceManager
import app.main.databinding.FragmentSymphonySettleModeBinding
import app.databinding.SymphonySettleModeBinding
import app.pixel.effect.AlternatingFlash
import app.pixel.effect.ChaseAlternateAnimation
import app.pixel.effect.ColorBlockChase
import app.pixel.effect.ColorSpinRing
import app.pixel.effect.PatternBlinkChase
import app.pixel.effect.PulseBrightness
import app.pixel.effect.ScanAnimation
import app.pixel.effect.ScannerEffect
import app.pixel.effect.ShiftingGradient
import app.pixel.effect.SolidColorAnimation
import app.pixel.effect.StripEffect
import app.main.device.control.viewmodels.SymphonySettleModeViewModel
import app.data.ServiceLocator
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

class SymphonySettleModeFragment : DeviceControlFragmentBase(), View.OnClickListener {
    
    private lateinit var mBinding: FragmentSymphonySettleModeBinding
    private lateinit var mViewModel: SymphonySettleModeViewModel
    /**
     * The order of these entries matters: the mode byte from the device, minus one, indexes into
     * this list, and the adapter shows rows in the same order.
     */
    private val settleModeList = ArrayList<StripEffect>()
    private val adapter = SettleModeAdapter()
    /**
     * Chooses whether the color presets in onClick and the visible sliders edit the fore color
     * (true) or the back color (false).
     */
    private var isForeMode = true
    private var selectMode: StripEffect? = null
    /**
     * Stays false until the first device state has been applied, and sendSettleCommand sends
     * nothing while it is false.
     */
    private var ready = false
    /**
     * Built lazily by findCachedViewById and emptied in onViewReady, so views from a destroyed
     * view tree are not reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Filled once per fragment instance, so the same effect objects, with their colors and
     * direction, last across view recreation.
     */
    init {
        settleModeList.clear()
        settleModeList.add(SolidColorAnimation())
        settleModeList.add(ChaseAlternateAnimation())
        settleModeList.add(ScanAnimation())
        settleModeList.add(ShiftingGradient())
        settleModeList.add(ColorBlockChase())
        settleModeList.add(PatternBlinkChase())
        settleModeList.add(PulseBrightness())
        settleModeList.add(AlternatingFlash())
        settleModeList.add(ColorSpinRing())
        settleModeList.add(ScannerEffect())
    }

    /**
     * Wires up the list, the radio group and the preset icons, then requests the current mode from
     * the device.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val listView = findCachedViewById(ViewIds.lv) as ListView
        listView.adapter = adapter
        val radioButton = findCachedViewById(ViewIds.btn_fore) as RadioButton
        radioButton.isChecked = true
        (findCachedViewById(ViewIds.lv) as ListView).setOnItemClickListener { _, _, position, _ ->
            val effect = settleModeList[position]
            // Stops the previous effect's animation only when a different effect is picked;
            // tapping the selected row again just restarts it.
            if (selectMode != null && selectMode != effect) {
                val old = selectMode!!
                old.cancel()
                old.stop()
            }
            selectMode = effect
            
            // Uses the view model's current colors when they exist, and fixed defaults when they
            // are still null.
            selectMode!!.endColor = mViewModel.lastBackColor.value ?: 0
            selectMode!!.startColor = mViewModel.lastForeColor.value ?: -65536
            selectMode!!.start()
            // A back color is only offered for repeatable effects. For the others, back is
            // disabled and the selection is forced to fore, which also triggers the radio group
            // listener below to show the fore controls.
            if (selectMode!!.isRepeatable) {
                (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = true
            } else {
                (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = false
                (findCachedViewById(ViewIds.btn_fore) as RadioButton).isChecked = true
            }
            // The speed bar is only usable when the effect reports isSupported.
            setSpeedEnabled(selectMode!!.isSupported)
            sendSettleCommand()
        }
        // Decodes the device's mode bytes. Byte 2 is the one-based mode, bytes 3–5 and 6–8 are the
        // start and end RGB, byte 9 is speed and byte 10 is direction. Each byte is masked with
        // 0xFF to turn the signed byte into 0–255.
        mViewModel.bitmapBytes.observe(viewLifecycleOwner) { data ->
            val startColor = Color.rgb(data[3] and 255, data[4].toInt() and 0xFF, data[5].toInt() and 0xFF)
            val endColor = Color.rgb(data[6].toInt() and 0xFF, data[7].toInt() and 0xFF, data[8].toInt() and 0xFF)
            val startHsv = FloatArray(3)
            val endHsv = FloatArray(3)
            Color.colorToHSV(startColor, startHsv)
            Color.colorToHSV(endColor, endHsv)
            // Hue is stored inverted as 359 minus hue. For example, a start hue of 120 is stored
            // as 239, and the observers in onStart turn it back with the same subtraction.
            mViewModel.setColorValue(359 - startHsv[0].toInt(), true)
            mViewModel.setColorValue(359 - endHsv[0].toInt(), false)
            mViewModel.setBrightnessPercent(startHsv[2], true)
            mViewModel.setBrightnessPercent(endHsv[2], false)
            mViewModel.speed.value = data[9].toInt() and 0xFF
            // Converts the one-based mode byte into a list index. A byte of 3 gives index 2, the
            // third effect.
            val index = (data[2].toInt() and 0xFF) - 1
            // Out-of-range values fall back to the first effect. For example, a byte of 0 gives
            // index -1, and a byte larger than the list size overshoots lastIndex.
            val effect = if (index < 0 || index > settleModeList.lastIndex) {
                settleModeList[0]
            } else {
                settleModeList[index]
            }
            effect.startColor = startColor
            effect.endColor = endColor
            // A direction byte of 0 means reversed; any other value means not reversed.
            effect.isReversed = data[10].toInt() == 0
            selectMode = effect
            if (effect.isRepeatable) {
                (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = true
            } else {
                (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = false
                (findCachedViewById(ViewIds.btn_fore) as RadioButton).isChecked = true
            }
            setSpeedEnabled(effect.isSupported)
            (findCachedViewById(ViewIds.lv) as ListView).setSelection(settleModeList.indexOf(effect))
            adapter.notifyDataSetChanged()
            // Set last, so sending becomes possible only after this load has finished.
            ready = true
        }
        // The result of this request reaches the fragment through the bitmapBytes observer above.
        val vm = mViewModel
        val deviceId = getMainViewModel().deviceId
        val isLocal = getMainViewModel().localOnline
        val targetType = getMainViewModel().commandTarget
        vm.getSettleMode(deviceId, isLocal, targetType)
        // Switches which hue slider and color row are visible, and flips isForeMode so the presets
        // edit the matching color.
        mBinding.settleModeGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.btn_back) {
                isForeMode = false
                (findCachedViewById(ViewIds.ll_fore) as LinearLayout).visibility = View.GONE
                (findCachedViewById(ViewIds.ll_back) as LinearLayout).visibility = View.VISIBLE
                (findCachedViewById(ViewIds.sb_color) as SeekBar).visibility = View.GONE
                (findCachedViewById(ViewIds.sb_color_back) as SeekBar).visibility = View.VISIBLE
            } else if (checkedId == R.id.btn_fore) {
                isForeMode = true
                (findCachedViewById(ViewIds.ll_fore) as LinearLayout).visibility = View.VISIBLE
                (findCachedViewById(ViewIds.ll_back) as LinearLayout).visibility = View.GONE
                (findCachedViewById(ViewIds.sb_color) as SeekBar).visibility = View.VISIBLE
                (findCachedViewById(ViewIds.sb_color_back) as SeekBar).visibility = View.GONE
            }
        }
        mBinding.wakeIcon.setOnClickListener(this)
        mBinding.endIcon.setOnClickListener(this)
        mBinding.musicIcon.setOnClickListener(this)
        mBinding.lightIcon.setOnClickListener(this)
        mBinding.modeIcon.setOnClickListener(this)
        mBinding.colorIcon.setOnClickListener(this)
        mBinding.startIcon.setOnClickListener(this)
    }

    /**
     * The view model has to be obtained before binding, because the binding gets it as its data
     * source. Setting lifecycleOwner lets the binding's LiveData expressions update the views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewModel = getViewModel<SymphonySettleModeViewModel>(SymphonySettleModeViewModel::class.java)
        val view = inflater.inflate(R.layout.fragment_symphony_settle_mode, container, false)
        mBinding = FragmentSymphonySettleModeBinding.bind(view)
        mBinding.setSettleMode(mViewModel)
        mBinding.lifecycleOwner = viewLifecycleOwner
        return view
    }

    /** Looks up a view of this fragment, caching it until the view is destroyed. */
    fun findCachedViewById(id: Int): View? {
        // Returns null when the fragment has no view. A view that is not found is stored as null,
        // so it is looked up again on the next call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onStart() {
        super.onStart()
        // These observers are added on every onStart and tied to viewLifecycleOwner. Those left
        // from an earlier start within the same view lifetime are removed first, so each color
        // change sends one command.
        mViewModel.lastForeColor.removeObservers(viewLifecycleOwner)
        mViewModel.lastBackColor.removeObservers(viewLifecycleOwner)
        mViewModel.speed.removeObservers(viewLifecycleOwner)
        mViewModel.warmBrightness.removeObservers(viewLifecycleOwner)
        mViewModel.coolBrightness.removeObservers(viewLifecycleOwner)
        mViewModel.colorFore.removeObservers(viewLifecycleOwner)
        mViewModel.colorBack.removeObservers(viewLifecycleOwner)
        // Each color change copies into the selected effect and resends. Without a selected
        // effect, the change is only kept in the view model.
        mViewModel.lastForeColor.observe(viewLifecycleOwner) { color ->
            if (selectMode != null) {
                selectMode!!.startColor = color
                sendSettleCommand()
            }
        }
        mViewModel.lastBackColor.observe(viewLifecycleOwner) { color ->
            if (selectMode != null) {
                selectMode!!.endColor = color
                sendSettleCommand()
            }
        }
        mViewModel.speed.observe(viewLifecycleOwner) {
            sendSettleCommand()
        }
        // Builds the fore color at full saturation, with hue 359 minus colorFore and value equal
        // to brightness divided by 100. This requires colorFore to be non-null when it runs.
        mViewModel.warmBrightness.observe(viewLifecycleOwner) { brightness ->
            val hsv = floatArrayOf(
                (359 - mViewModel.colorFore.value!!).toFloat(),
                1.0f,
                brightness / 100.0f
            )
            mViewModel.lastForeColor.value = Color.HSVToColor(hsv)
        }
        mViewModel.coolBrightness.observe(viewLifecycleOwner) { brightness ->
            val hsv = floatArrayOf(
                (359 - mViewModel.colorBack.value!!).toFloat(),
                1.0f,
                brightness / 100.0f
            )
            mViewModel.lastBackColor.value = Color.HSVToColor(hsv)
        }
        // Despite its name, this value goes into the hue slot, inverted. For example, 60 gives hue
        // 299. Brightness comes from warmBrightness, which must be non-null.
        mViewModel.colorFore.observe(viewLifecycleOwner) { saturation ->
            val hsv = floatArrayOf(
                (359 - saturation).toFloat(),
                1.0f,
                mViewModel.warmBrightness.value!!.toFloat() / 100.0f
            )
            mViewModel.lastForeColor.value = Color.HSVToColor(hsv)
        }
        // Same as the fore observer, but it pairs colorBack with coolBrightness and writes
        // lastBackColor.
        mViewModel.colorBack.observe(viewLifecycleOwner) { saturation ->
            val hsv = floatArrayOf(
                (359 - saturation).toFloat(),
                1.0f,
                mViewModel.coolBrightness.value!!.toFloat() / 100.0f
            )
            mViewModel.lastBackColor.value = Color.HSVToColor(hsv)
        }
    }

    /**
     * Each icon writes a preset value into the fore or back color, depending on isForeMode. The
     * onStart observers turn the value into a hue of 359 minus the preset, so 120 becomes 239.
     */
    override fun onClick(view: View?) {
        if (view == mBinding.wakeIcon) {
            mViewModel.setColorValue(0, isForeMode)
        } else if (view == mBinding.endIcon) {
            mViewModel.setColorValue(300, isForeMode)
        } else if (view == mBinding.musicIcon) {
            mViewModel.setColorValue(240, isForeMode)
        } else if (view == mBinding.lightIcon) {
            mViewModel.setColorValue(180, isForeMode)
        } else if (view == mBinding.modeIcon) {
            mViewModel.setColorValue(120, isForeMode)
        } else if (view == mBinding.colorIcon) {
            mViewModel.setColorValue(60, isForeMode)
        } else if (view == mBinding.startIcon) {
            mViewModel.setColorValue(-1, isForeMode)
        }
    }

    /**
     * Clearing the cache here, and calling it from onDestroyView, keeps findCachedViewById from
     * returning views of a view tree that no longer exists.
     */
    override fun onViewReady() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onViewReady()
    }

    /**
     * Turns enabled, clickable and focusable on or off together, so a disabled speed bar also
     * ignores touches and focus.
     */
    private fun setSpeedEnabled(enabled: Boolean) {
        val speedBar = findCachedViewById(ViewIds.sb_speed) as AppCompatSeekBar
        speedBar.isEnabled = enabled
        (findCachedViewById(ViewIds.sb_speed) as AppCompatSeekBar).isClickable = enabled
        (findCachedViewById(ViewIds.sb_speed) as AppCompatSeekBar).isFocusable = enabled
    }

    /**
     * The one place that sends the effect to hardware. It reads the mode number from padding, both
     * colors, speed and direction. The three LiveData values must be non-null once ready is true.
     */
    private fun sendSettleCommand() {
        if (selectMode == null || !ready) return
        val deviceId = getMainViewModel().deviceId
        val mode = selectMode!!.padding
        val foreColor = mViewModel.lastForeColor.value!!
        val backColor = mViewModel.lastBackColor.value!!
        val speed = mViewModel.speed.value!!
        val reversed = selectMode!!.isReversed
        val targetType = getMainViewModel().commandTarget
        // Takes a pooled wrapper with command id 22 and the parameters by name. The wrapper is
        // returned to the pool at the end, after every field has been read.
        val commandWrap = CommandPool.obtain(
            deviceId,
            22,
            mapOf(
                "mode" to mode,
                "fore_color" to foreColor,
                "back_color" to backColor,
                "speed" to speed,
                "direction" to reversed
            ),
            targetType
        )
        // Targets with ordinal 0 and 2 go through the local device manager, ordinal 1 through the group manager
        when (commandWrap.commandType.ordinal) {
            0, 2 -> {
                // The Wi-Fi flag is true only for WifiLocalDevice; the other local target ordinal
                // sends with it set to false.
                val isWifi = commandWrap.commandType == CommandTarget.WifiLocalDevice
                (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                    commandWrap.deviceId,
                    isWifi,
                    commandWrap.commandId,
                    commandWrap.param,
                    false,
                    ZGSendCommandMode.ZGSendCommandModeAuto
                )
            }
            1 -> GroupManager.sendCommand(
                commandWrap.deviceId,
                commandWrap.commandId,
                commandWrap.param,
                ZGSendCommandMode.ZGSendCommandModeAuto
            )
        }
        // The wrapper goes back to the pool after sending, so it must not be used after this line.
        CommandPool.recycle(commandWrap)
    }

    /**
     * Shows one row per effect and ties each effect to its row's strip view, so the effect draws
     * its own preview there.
     */
    inner class SettleModeAdapter : BaseAdapter() {
        override fun getCount(): Int = settleModeList.size

        override fun getItem(position: Int): Any = settleModeList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Inflates a new row on every call and points the effect's strip at that row. Only the
         * selected effect is started, and every other row is stopped, including all rows when
         * nothing is selected yet.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.list_item_settled, null)
            val effect = settleModeList[position]
            effect.strip = view.findViewById(ViewIds.sv)
            if (selectMode != null) {
                if (effect == selectMode) {
                    effect.start()
                } else {
                    effect.cancel()
                    effect.stop()
                }
            } else {
                effect.cancel()
                effect.stop()
            }
            // Only animated effects get a direction arrow: right when reversed, left otherwise.
            // Non-animated effects hide the arrow but keep its space.
            if (effect.isAnimated) {
                view.findViewById<ImageView>(ViewIds.iv_direction).setImageResource(
                    if (effect.isReversed) R.drawable.right else R.drawable.left
                )
                // Tapping the arrow also selects this row's effect. It stops the previous effect,
                // flips the direction, updates the arrow and sends the command, just like a list
                // tap.
                view.findViewById<ImageView>(ViewIds.iv_direction).setOnClickListener {
                    val innerEffect = settleModeList[position]
                    if (selectMode != null && selectMode != innerEffect) {
                        val old = selectMode!!
                        old.cancel()
                        old.stop()
                    }
                    selectMode = innerEffect
                    selectMode!!.endColor = mViewModel.lastBackColor.value ?: 0
                    selectMode!!.startColor = mViewModel.lastForeColor.value ?: -65536
                    effect.isReversed = !effect.isReversed
                    view.findViewById<ImageView>(ViewIds.iv_direction).setImageResource(
                        if (effect.isReversed) R.drawable.right else R.drawable.left
                    )
                    selectMode!!.start()
                    if (selectMode!!.isRepeatable) {
                        (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = true
                    } else {
                        (findCachedViewById(ViewIds.btn_back) as RadioButton).isEnabled = false
                        (findCachedViewById(ViewIds.btn_fore) as RadioButton).isChecked = true
                    }
                    setSpeedEnabled(selectMode!!.isSupported)
                    sendSettleCommand()
                }
            } else {
                view.findViewById<ImageView>(ViewIds.iv_direction).visibility = View.INVISIBLE
            }
            return view
        }
    }
}
