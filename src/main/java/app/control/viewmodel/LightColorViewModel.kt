package app.control.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.ErrorHandlingViewModel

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
