/*
 * Drives a candle-effect control screen. It builds a CandleModeViewModel from the main view
 * model's device id and command target. In onViewCreated it hides controls by the view model's
 * support type, restores the color choice, amplitude and four seek bar values from the view model,
 * and wires listeners. Radio changes go through RadioChangeListener, seek bar releases write into
 * the view model and persist the value, and the send button hands the RGB choice to sendMode. All
 * view lookups share one per-fragment cache.
 */
package app.camera.run

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.annotation.IdRes
import app.core.ViewIds
import app.data.ServiceLocator
import app.server.common.AppHelper
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.viewmodels.CandleModeViewModel
import java.util.HashMap

@Deprecated(message = "功能合并到动态模式")
class CandleModeFragment : DeviceControlFragmentBase(), SeekBar.OnSeekBarChangeListener {
    private lateinit var viewModel: CandleModeViewModel
    private var viewCache: HashMap<Int, View>? = null
    private fun findView(@IdRes id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        if (v == null) {
            // Returns null without caching when there is no view yet or the id is not found, so a
            // later call retries the lookup instead of remembering a miss.
            v = view?.findViewById(id) ?: return null
            this.viewCache!![id] = v
        }
        return v
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view model must exist before the layout is returned, since onViewCreated reads
        // supportType, amplitude and the seek bar values from it right away.
        viewModel = getViewModelWithFactory(CandleModeViewModel::class.java,
                CandleModeViewModel.Factory(
                        getMainViewModel().deviceId,
                        getMainViewModel().commandTarget,
                        ServiceLocator.getDeviceDataLayer())) as CandleModeViewModel
        return inflater.inflate(R.layout.fragment_candle_mode, container, false)
    }

    /**
     * The listener is attached before the isChecked assignments below, so restoring a choice fires
     * it: checking rd_rgb runs mode 0, which enables the RGB bar and disables CCT, and the
     * amplitude group likewise calls updateAmplitude with the value it was restored from.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findView(ViewIds.rg_candle) as RadioGroup).setOnCheckedChangeListener(RadioChangeListener(
                0,
                this
        ))
        // hide the controls the device's support type has no use for
        when (viewModel.supportType.ordinal) {
            // Ordinal 0 hides the color group and both color bars, leaving brightness, speed and
            // amplitude.
            0 -> {
                (findView(ViewIds.rg_candle) as RadioGroup).visibility = View.GONE
                (findView(ViewIds.sb_candle_rgb) as SeekBar).visibility = View.GONE
                (findView(ViewIds.sb_candle_cct) as SeekBar).visibility = View.GONE
            }
            1 -> {
                (findView(ViewIds.rg_candle) as RadioGroup).visibility = View.GONE
                (findView(ViewIds.sb_candle_rgb) as SeekBar).visibility = View.GONE
            }
            2 -> {
                (findView(ViewIds.rg_candle) as RadioGroup).visibility = View.GONE
                (findView(ViewIds.sb_candle_cct) as SeekBar).visibility = View.GONE
            }
            // Ordinal 3 keeps the group but drops the CCT button and bar and preselects RGB;
            // ordinal 4 keeps everything and preselects RGB.
            3 -> {
                (findView(ViewIds.rd_cct) as RadioButton).visibility = View.GONE
                (findView(ViewIds.sb_candle_cct) as SeekBar).visibility = View.GONE
                (findView(ViewIds.rd_rgb) as RadioButton).isChecked = true
            }
            4 -> (findView(ViewIds.rd_rgb) as RadioButton).isChecked = true
            else -> return
        }
        (findView(ViewIds.rg_amplitude) as RadioGroup).setOnCheckedChangeListener(RadioChangeListener(
                1,
                this
        ))
        // Amplitude 1, 2 and 3 map to low, mid and high; any other value leaves the group as the
        // layout set it.
        when (viewModel.amplitude) {
            1 -> (findView(ViewIds.rd_low) as RadioButton).isChecked = true
            2 -> (findView(ViewIds.rd_mid) as RadioButton).isChecked = true
            3 -> (findView(ViewIds.rd_high) as RadioButton).isChecked = true
        }
        (findView(ViewIds.sb_candle_brightness) as SeekBar).setOnSeekBarChangeListener(this)
        (findView(ViewIds.sb_candle_speed) as SeekBar).setOnSeekBarChangeListener(this)
        (findView(ViewIds.sb_candle_rgb) as SeekBar).setOnSeekBarChangeListener(this)
        (findView(ViewIds.sb_candle_cct) as SeekBar).setOnSeekBarChangeListener(this)
        (findView(ViewIds.sb_candle_brightness) as SeekBar).progress = viewModel.brightness
        (findView(ViewIds.sb_candle_speed) as SeekBar).progress = viewModel.speed
        (findView(ViewIds.sb_candle_rgb) as SeekBar).progress = viewModel.rgb
        (findView(ViewIds.sb_candle_cct) as SeekBar).progress = viewModel.cct
        (findView(ViewIds.btn_send) as Button).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Sends rd_rgb's current checked state; for support types 0 to 2 the group
                        // is hidden, so the flag is whatever state that button already has.
                        viewModel.sendMode((findView(ViewIds.rd_rgb) as RadioButton).isChecked)
                    }
                }
        )
    }

    // mode 0 handles the color group, mode 1 the amplitude group
    class RadioChangeListener(private val mode: Int,
                              private val fragment: CandleModeFragment) : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            fun mode0Action() {
                when (checkedId) {
                    R.id.rd_rgb -> {
                        (fragment.findView(ViewIds.sb_candle_cct) as SeekBar).isEnabled = false
                        (fragment.findView(ViewIds.sb_candle_rgb) as SeekBar).isEnabled = true
                    }
                    R.id.rd_cct -> {
                        (fragment.findView(ViewIds.sb_candle_rgb) as SeekBar).isEnabled = false
                        (fragment.findView(ViewIds.sb_candle_cct) as SeekBar).isEnabled = true
                    }
                    R.id.rd_dim -> {
                        (fragment.findView(ViewIds.sb_candle_rgb) as SeekBar).isEnabled = false
                        (fragment.findView(ViewIds.sb_candle_cct) as SeekBar).isEnabled = false
                    }
                }
            }

            fun mode1Action() {
                // High, mid and low become 3, 2 and 1, the same scale onViewCreated uses to
                // restore the selection.
                when (checkedId) {
                    R.id.rd_high -> fragment.viewModel.updateAmplitude(3)
                    R.id.rd_mid -> fragment.viewModel.updateAmplitude(2)
                    R.id.rd_low -> fragment.viewModel.updateAmplitude(1)
                }
            }
            when (mode) {
                0 -> mode0Action()
                1 -> mode1Action()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Progress changes are ignored, including the progress assignments in onViewCreated, so
     * restoring values never writes them back.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Acts only when a drag ends, so one slide gives one view model update and one stored value;
     * the bar is matched by reference against the cached views.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (seekBar == findView(ViewIds.sb_candle_brightness)) {
            viewModel.brightness = seekBar.progress
            AppHelper.putInt("SAVE_CANDLE_MODE_BRIGHTNESS", viewModel.brightness)
        } else if (seekBar == findView(ViewIds.sb_candle_speed)) {
            viewModel.speed = seekBar.progress
            AppHelper.putInt("SAVE_CANDLE_MODE_SPEED", viewModel.speed)
        } else if (seekBar == findView(ViewIds.sb_candle_rgb)) {
            viewModel.rgb = seekBar.progress
            AppHelper.putInt("SAVE_CANDLE_MODE_RGB", viewModel.rgb)
        } else if (seekBar == findView(ViewIds.sb_candle_cct)) {
            viewModel.cct = seekBar.progress
            AppHelper.putInt("SAVE_CANDLE_MODE_CCT", viewModel.cct)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so a recreated view does not get lookups pointing at the old widgets.
        viewCache?.clear()
    }
}
