/*
 * Prepares timing and screen layout for a wave light effect across the target's local-online
 * devices. Init gathers those devices by MAC and starts a repeating timer that only raises
 * frameReady. Changes to waveType restart the timer with a period chosen from the wave type.
 * Changes to locations rebuild gridMap from screen positions, so screenSize must be set before
 * locations changes, or gridMap is left empty. onCleared cancels the timer under the same lock
 * that restartTimer holds.
 */
package app.control.viewmodel

import android.graphics.Bitmap
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import app.control.model.GridMapItem
import app.control.model.ColorCell
import java.util.HashMap
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import wifi.util.ColorUtils
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.enableSupportUniteCommand
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.DeviceLocation
import welrerio.smartapp.device.control.bean.DeviceLocation.HighTypeEnum
import welrerio.smartapp.device.control.bean.WaveTypeEnum
import kotlin.math.abs
import kotlin.math.floor

class WaveEffectViewModel(
    val deviceId: Long,
    val target: CommandTarget,
    val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {

    var running = false

    /** Set by the animation timer on every tick */
    var frameReady = false

    /**
     * Keyed by MAC, so a second device with the same MAC replaces the first.
     */
    val devicesByMac = HashMap<String, BaseDevice>()

    /** True if all target devices support unite commands */
    val supportsUnite: Boolean = if (target == CommandTarget.Group) {
        // all() on an empty group is true, so a group with no devices counts as supporting unite
        // commands.
        dataLayer.getGroupDevices(deviceId).all { it.enableSupportUniteCommand() }
    } else {
        dataLayer.getDevice(deviceId)?.enableSupportUniteCommand() ?: false
    }

    val waveType = MutableLiveData<WaveTypeEnum>()
    val locations = MutableLiveData<LinkedList<DeviceLocation>>()
    val bitmap = MutableLiveData<Bitmap>()
    val locationMap = MutableLiveData<HashMap<DeviceLocation, Int>>()

    var ready = false
    /**
     * Null until locations first emits.
     */
    var gridMap: HashMap<String, ColorCell>? = null
    var screenSize: Size? = null
    var timer: Timer? = null

    init {
        // Offline or remote-only devices are skipped, for a single device and for each group
        // member alike.
        if (target != CommandTarget.Group) {
            dataLayer.getDevice(deviceId)?.also { device ->
                if (device.isLocalOnline) devicesByMac[device.mac] = device
            }
        } else {
            for (device in dataLayer.getGroupDevices(deviceId)) {
                if (device.isLocalOnline) devicesByMac[device.mac] = device
            }
        }
        // Runs before any waveType value exists, so the first period is 80 ms with unite support,
        // else 200 ms.
        restartTimer()
        waveType.observeForever(object : Observer<WaveTypeEnum> {
            override fun onChanged(type: WaveTypeEnum?) = restartTimer()
        })
        locations.observeForever(object : Observer<LinkedList<DeviceLocation>> {
            override fun onChanged(loc: LinkedList<DeviceLocation>?) {
                // Copied to a local because the property is a var and cannot be smart-cast.
                val sz = screenSize
                if (sz == null) gridMap = HashMap()
                else gridMap = buildLocationMap(loc, sz)
            }
        })
    }

    public override fun onCleared() {
        synchronized(this) { timer?.cancel() }
    }

    /**
     * Places each location in a rectangle sized from the screen, then groups locations whose
     * rectangles fall in the same tenths of the screen into one ColorCell. A null list gives an
     * empty map.
     */
    fun buildLocationMap(locations: LinkedList<DeviceLocation>?, screenSize: Size): HashMap<String, ColorCell> {
        val map = HashMap<String, ColorCell>()
        if (locations != null) {
            for (location in locations) {
                val w = screenSize.width
                val h = screenSize.height
                var heightPixels = h * 0.35f
                if (location.high == HighTypeEnum.High_AlignTV) {
                    // TV-aligned lights use 80% of the height, truncated to a whole pixel; all
                    // others use 35%.
                    heightPixels = (h * 0.8f).toInt().toFloat()
                }
                val heightMin = heightPixels * 0.35f
                val widthPct = w * 0.8f
                val widthMin = widthPct * 0.2f
                val ratioY = 1f - location.topProportion
                // Distance from the nearer side edge (0..0.5); offsetFactor scales it to 0..1,
                // e.g. leftProportion 0.8 gives 0.2, then 0.4.
                val ratioX = if (location.leftProportion < 0.5) location.leftProportion else abs(location.leftProportion - 1f)
                val offsetFactor = ratioX / 0.5f
                val offsetFactorY = location.leftProportion
                val top = abs(ColorUtils.interpolate(0f, 1f, heightMin, heightPixels, ratioY)).toInt()
                val left = ((ColorUtils.interpolate(0f, 1f, 0.5f, 1f, ratioY) * ColorUtils.interpolate(0f, 1f, widthMin, widthPct, offsetFactor).toInt()).toFloat() * 1.0f).toInt()
                val xPos = ((w - left).toFloat() * offsetFactorY).toInt()
                // Only ground and TV-aligned heights get a vertical offset; any other height gets
                // 0.
                val offsetY = when (location.high) {
                    HighTypeEnum.High_Ground -> h - top
                    HighTypeEnum.High_AlignTV -> (((h - top).toFloat()) * 0.5f).toInt()
                    else -> 0
                }
                val rect = GridMapItem(xPos, offsetY, left, top, w, h)
                // Each key part is floor(value / total × 10), e.g. 250 of 1000 pixels gives 2.
                val startX = floor(((rect.left * 1.0f) / rect.totalWidth * 10).toDouble()).toInt()
                val startY = floor(((rect.top * 1.0f) / rect.totalHeight * 10).toDouble()).toInt()
                val endX = floor(((rect.width * 1.0f) / rect.totalWidth * 10).toDouble()).toInt()
                val endY = floor(((rect.height * 1.0f) / rect.totalHeight * 10).toDouble()).toInt()
                val key = "$startX-$startY-$endX-$endY"
                val colorCell = if (map.containsKey(key)) map[key]!! else ColorCell(rect).also { map[key] = it }
                colorCell.locations.add(location)
            }
        }
        return map
    }

    /**
     * Shares the monitor with onCleared's synchronized(this), so a cancel and a restart cannot
     * interleave.
     */
    @Synchronized
    fun restartTimer() {
        timer?.cancel()
        val type = waveType.getValue()
        var delay = 200L
        if (type != null) {
            // Chosen by ordinal: 0 gives 400 ms with unite support, else 500 ms; 1 gives 200 ms; 2
            // gives 100 ms; 3 gives 60 ms; higher ordinals give 80 ms with unite support, else 200
            // ms.
            when (type.ordinal) {
                0 -> delay = if (supportsUnite) 400L else 500L
                1 -> delay = 200L
                2 -> delay = 100L
                3 -> delay = 60L
                else -> if (supportsUnite) delay = 80L
            }
        } else if (supportsUnite) {
            delay = 80L
        }
        val newTimer = Timer().also { timer = it }
        // The first tick fires immediately, then one fires every delay milliseconds on the timer's
        // own thread.
        newTimer.schedule(object : TimerTask() {
            override fun run() {
                this@WaveEffectViewModel.frameReady = true
            }
        }, 0L, delay)
    }

    class Factory(
        val deviceId: Long,
        val target: CommandTarget,
        val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            WaveEffectViewModel(deviceId, target, dataLayer) as T
    }
}
