package app.control.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.launch
import welrerio.smartapp.core.CommandTarget

class LightColorViewModel : ErrorHandlingViewModel() {
    /**
     * -65536 is 0xFFFF0000, opaque red as an ARGB int.
     */
    var primaryColor = MutableLiveData(-65536)
    var secondaryColor = MutableLiveData(0)
    val brightness = MutableLiveData(50)
    val bitmapBytes = MutableLiveData<ByteArray>()
    val warmBrightness = MutableLiveData(100)
    val coolBrightness = MutableLiveData(100)
    val warmSaturation = MutableLiveData(180)
    val coolSaturation = MutableLiveData(180)
    /** Effect speed, 0..255 as the device reports it. */
    @JvmField
    val speed = MutableLiveData(50)
    /** The settle-mode layout's other bars (ColorControlBinding): saturation, hue and delay. */
    @JvmField
    val saturation = MutableLiveData(100)
    @JvmField
    val hue = MutableLiveData(0)
    @JvmField
    val delay = MutableLiveData(0)

    // The settle-mode screen's names for the same state: fore (start) and back (end) colour, and
    // the mirrored hue of each.
    val lastForeColor get() = primaryColor
    val lastBackColor get() = secondaryColor
    val colorFore get() = warmSaturation
    val colorBack get() = coolSaturation

    /** Reads the device's settle mode into bitmapBytes (command 23). */
    fun getSettleMode(deviceId: Long, isLocal: Boolean, target: CommandTarget) {
        viewModelScope.launch {
            welrerio.smartapp.device.control.viewmodels.getSettleMode(this@LightColorViewModel, deviceId, isLocal, target, this@LightColorViewModel)
        }
    }

    /**
     * -1 is a sentinel that goes to the primary or secondary colour; any other value is taken as a
     * saturation.
     */
    fun setColorValue(value: Int, isWarm: Boolean) {
        if (value == -1) {
            if (isWarm) {
                primaryColor.value = -1
            } else {
                secondaryColor.value = -1
            }
        } else if (isWarm) {
            warmSaturation.value = value
        } else {
            coolSaturation.value = value
        }
    }

    /**
     * Takes a 0..1 fraction and stores it as a whole percent, truncated: 0.456 becomes 45.
     */
    fun setBrightnessPercent(value: Float, temperature: Boolean) {
        if (temperature) {
            warmBrightness.value = (value * 100).toInt()
        } else {
            coolBrightness.value = (value * 100).toInt()
        }
    }
}
