/*
 * Writes the values a command's parameters imply straight into a Wi-Fi device's deviceState
 * properties, then has DeviceManager hand its device lists back to itself. doFakeState maps a
 * command id to one of the setter extensions, and each setter writes mode, colour, brightness and
 * power keys. Notification goes through a main-looper Handler, where message 4 republishes local
 * devices and 3 cloud devices. The colour, CCT and white setters drop any pending message of the
 * same kind and post a new one after a second, so rapid changes collapse into one refresh, while
 * setIsPower sends its message at once.
 */
package welrerio.smartapp.core.device.data

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.data.ServiceLocator
import app.device.DeviceManager
import app.server.common.getAsBoolean
import app.server.common.getAsFloat
import app.server.common.getAsInt
import wifi.util.ColorUtils
import kotlin.math.roundToInt

private fun checkIsWifiDevice(baseDevice: BaseDevice) {
    // Throws IllegalArgumentException for a device that is not Wi-Fi, before any state is touched.
    require(baseDevice.isWifiDevice) { baseDevice.entityType + " unSupportDoFakeState" }
}

fun doFakeState(device: BaseDevice, commandId: Int, param: Map<String, Any>, isNotifyNow: Boolean = true) {
    checkIsWifiDevice(device)
    // 3: CCT, 4: colour, 7: power, 17: warm white, 18: cool white; 5, 12 and 24 switch the device on
    when (commandId) {
        5, 12, 24 -> device.setIsPower(true, isNotifyNow)
        7 ->
            param.getAsBoolean("isOpen")?.let {
                device.setIsPower(it, isNotifyNow)
            }

        4 ->
            param.getAsInt(StateAttrKey.COLOR)?.let {
                device.setRGB(it.toInt(), isNotifyNow)
            }

        3 ->
            param.getAsFloat(StateAttrKey.CCT)?.let { cct ->
                val brightness = param.getAsFloat(StateAttrKey.BRIGHTNESS) ?: 0f
                // Splits brightness into warm and cool parts that setCCT converts back: cct 0.25
                // with brightness 0.8 gives warm 153 and cool 51, which is again cct 0.25 and
                // brightness 0.8.
                device.setCCT(((1 - cct) * brightness * 255).roundToInt(), (cct * brightness * 255).roundToInt(), isNotifyNow)
            }

        17 ->
            param.getAsFloat("warm_white")?.let {
                device.setWarm(it, isNotifyNow)
            }

        18 ->
            param.getAsFloat("cool_white")?.let {
                device.setCool(it, isNotifyNow)
            }
    }
}

fun BaseDevice.setCool(cool: Float, isNotifyNow: Boolean = true) {
    // Dimming devices store the value only as brightness; others go through setCCT, where toInt
    // truncates, so cool 1.0 gives warm 0 and cool 255.
    if (capabilitys.contains("Dimming")) {
        deviceState?.properties?.run {
            put(StateAttrKey.BRIGHTNESS, cool)
            put(StateAttrKey.POWER, cool > 0)
        }

        if (isNotifyNow) {
            val what = if (this.isLocalWifiDevice) {
                4
            } else {
                3
            }

            // Removing the pending message before posting restarts the one-second delay on each
            // call.
            fakeStateHandel.removeMessages(what)
            fakeStateHandel.sendEmptyMessageDelayed(what, 1000L)
        }
    } else {
        setCCT(((1 - cool) * 255).toInt(), (cool * 255).toInt(), isNotifyNow)
    }
}

fun BaseDevice.setWarm(warm: Float, isNotifyNow: Boolean = true) {
    if (capabilitys.contains("Dimming")) {
        deviceState?.properties?.run {
            put(StateAttrKey.BRIGHTNESS, warm)
            put(StateAttrKey.POWER, warm > 0)
        }

        if (isNotifyNow) {
            val what = if (this.isLocalWifiDevice) {
                4
            } else {
                3
            }

            fakeStateHandel.removeMessages(what)
            fakeStateHandel.sendEmptyMessageDelayed(what, 1000L)
        }
    } else {
        // Mirrors setCool, so warm 1.0 gives warm 255 and cool 0.
        setCCT((255 * warm).toInt(), ((1 - warm) * 255).toInt(), isNotifyNow)
    }
}

fun BaseDevice.setRGB(rgb: Int, isNotifyNow: Boolean = true) {
    // The result of ColorUtils.getValue sets both the brightness and the power flag.
    val brightness = ColorUtils.getValue(rgb)
    deviceState?.properties?.run {
        put(StateAttrKey.MODE, 0x61)
        // setRGB writes 0 here and setCCT writes 1.
        put(StateAttrKey.DISPLAY_MODE, 0)
        put(StateAttrKey.COLOR, rgb)
        put(StateAttrKey.POWER, brightness > 0)
        put(StateAttrKey.BRIGHTNESS, brightness)

        // Posting sits inside the properties block, so a device with no deviceState or properties
        // posts nothing, unlike the other setters.
        if (isNotifyNow) {
            val what = if (this@setRGB.isLocalWifiDevice) {
                4
            } else {
                3
            }

            fakeStateHandel.removeMessages(what)
            fakeStateHandel.sendEmptyMessageDelayed(what, 1000L)
        }
    }
}

fun BaseDevice.setCCT(warm: Int, cool: Int, isNotifyNow: Boolean = true) {
    // cct is the cool share of the total, so warm 153 and cool 51 give 0.25; with both at 0 the
    // result is NaN, which is replaced by 0.5.
    val cct = (cool / (cool + warm).toFloat()).let {
        if (it.isNaN()) {
            null
        } else {
            it
        }
    } ?: 0.5f

    // The sum over 255 can exceed 1 when warm plus cool is above 255.
    val brightness = (cool + warm) / 255f
    deviceState?.properties?.run {
        put(StateAttrKey.MODE, 0x61)
        put(StateAttrKey.DISPLAY_MODE, 1)
        put(StateAttrKey.CCT, cct)
        put(StateAttrKey.BRIGHTNESS, brightness)
        put(StateAttrKey.POWER, brightness > 0)
    }

    if (isNotifyNow) {
        val what = if (this.isLocalWifiDevice) {
            4
        } else {
            3
        }

        fakeStateHandel.removeMessages(what)
        fakeStateHandel.sendEmptyMessageDelayed(what, 1000L)
    }
}

fun BaseDevice.setIsPower(isOpen: Boolean, isNotifyNow: Boolean = true) {
    deviceState?.properties?.run {
        put(StateAttrKey.POWER, isOpen)
    }

    if (isNotifyNow) {
        val what = if (this.isLocalWifiDevice) {
            4
        } else {
            3
        }

        // Sent at once without removing pending messages, so a delayed refresh may still follow.
        fakeStateHandel.sendEmptyMessage(what)
    }
}

// what 4 refreshes the local devices, any other value the cloud devices
@SuppressLint("HandlerLeak")
private val fakeStateHandel = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        // Only 4 selects the local list; 3 and any other value go to the cloud list.
        val isLocal = when (msg.what) {
            4 -> true
            else -> false
        }

        (ServiceLocator.getDeviceManager() as DeviceManager).run {
            if (isLocal) {
                // Hands the manager's current list back to its own setter.
                setLocalDevices(localDevices)
            } else {
                setDevices(getDevices())
            }
        }
    }
}
