/*
 * ViewModel for a device's candle effect. It looks up the device once, picks one support type from
 * its capability names, and keeps amplitude, brightness, speed, rgb and cct seeded from saved
 * preferences. sendMode turns those fields into a CommandSender.sendEffect call shaped for that
 * type. updateAmplitude and setLevel change amplitude and save it, so the next instance starts
 * from it.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.server.common.AppHelper
import app.base.ErrorHandlingViewModel
import app.command.CommandSender
import app.main.util.containsAny
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer

class CandleModeViewModel(
    private val deviceId: Long,
    private val target: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {

    enum class CandleSupportType {
        DIM, CCT, RGB, RGBW, RGBCW, NONE
    }

    /**
     * Null when the data layer finds no device for this id and target; supportType then becomes
     * NONE and sendMode sends nothing.
     */
    val device: BaseDevice? = dataLayer.findDevice(deviceId, target)

    /**
     * Each setting starts from its saved preference; the second argument is the default used when
     * nothing has been saved.
     */
    var amplitude: Int = AppHelper.getIntPref("SAVE_CANDLE_MODE_AMPLITUDE", 2)
    var brightness: Int = AppHelper.getIntPref("SAVE_CANDLE_MODE_BRIGHTNESS", 50)
    var speed: Int = AppHelper.getIntPref("SAVE_CANDLE_MODE_SPEED", 15)
    var rgb = AppHelper.getIntPref("SAVE_CANDLE_MODE_RGB", 180)
    var cct = AppHelper.getIntPref("SAVE_CANDLE_MODE_CCT", 50)

    /**
     * Branches are checked top to bottom and the first match wins, so a device listing both
     * "Dimming" and "CCT" is treated as DIM.
     */
    val supportType: CandleSupportType = device?.capabilitys.let { capabilitys ->
        when {
            capabilitys == null -> CandleSupportType.NONE
            capabilitys.contains("Dimming") -> CandleSupportType.DIM
            capabilitys.contains("CCT") -> CandleSupportType.CCT
            capabilitys.contains("RGB") -> CandleSupportType.RGB
            capabilitys.containsAny("RGBW_ALL", "RGBW_Only") -> CandleSupportType.RGBW
            capabilitys.containsAny("RGB_CCT_ALL", "RGB_CCT_ONLY") -> CandleSupportType.RGBCW
            else -> CandleSupportType.NONE
        }
    }

    /**
     * isColor only matters for RGBW and RGBCW; other types send a fixed colour flag. Speed is
     * always sent as 31 - speed, so stored 15 goes out as 16 and stored 30 as 1.
     */
    fun sendMode(isColor: Boolean) {
        when (supportType) {
            CandleSupportType.DIM -> {
                CommandSender.instance.sendEffect(
                    deviceId,
                    false,
                    speed = 31 - speed,
                    brightness = brightness,
                    amplitude = amplitude,
                    target = target
                )
            }
            CandleSupportType.CCT -> {
                CommandSender.instance.sendEffect(
                    deviceId,
                    false,
                    cct = cct,
                    speed = 31 - speed,
                    brightness = brightness,
                    amplitude = amplitude,
                    target = target
                )
            }
            CandleSupportType.RGB -> {
                CommandSender.instance.sendEffect(
                    deviceId,
                    true,
                    rgb,
                    speed = 31 - speed,
                    brightness = brightness,
                    amplitude = amplitude,
                    target = target
                )
            }
            // In white mode the colour flag is false and rgb is sent as 0.
            CandleSupportType.RGBW -> {
                CommandSender.instance.sendEffect(
                    deviceId,
                    isColor,
                    if(isColor) rgb else 0,
                    speed = 31 - speed,
                    brightness = brightness,
                    amplitude = amplitude,
                    target = target
                )
            }
            // Positional form: colour mode sends rgb with cct 0, white mode sends rgb 0 with the
            // stored cct.
            CandleSupportType.RGBCW -> {
                CommandSender.instance.sendEffect(
                    deviceId,
                    isColor,
                    if (isColor) rgb else 0,
                    if(isColor) 0 else cct,
                    31 - speed,
                    brightness,
                    amplitude,
                    target
                )
            }
            // Unsupported devices get no command and no error.
            CandleSupportType.NONE -> {}
        }
    }

    /**
     * Saves under the same key the constructor reads, so the level survives into new instances.
     */
    fun updateAmplitude(value: Int) {
        amplitude = value
        AppHelper.putInt("SAVE_CANDLE_MODE_AMPLITUDE", value)
    }

    /** The amplitude level chosen on the function tab's candle page. */
    fun setLevel(value: Int) = updateAmplitude(value)

    /**
     * Lets ViewModelProvider build the ViewModel with its constructor arguments; the requested
     * class is not checked before the cast.
     */
    class Factory(private val deviceId: Long, private val target: CommandTarget, private val dataLayer: DeviceDataLayer) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CandleModeViewModel(deviceId, target, dataLayer) as T
        }

    }
}
