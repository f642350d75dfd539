/*
 * Keeps the current RGBCW color or white-temperature setting for a device or group, plus five
 * saved DIY slots. Slots are read from preferences in init, in one of two key layouts picked by
 * mode, and the current setting is seeded from the device's cached state. Selecting a slot copies
 * it into curBean, and applying a slot copies curBean into it and persists it. Each change posts a
 * OneShot on commandEvent whose flag tells observers whether to send at once.
 */
package app.control.viewmodel

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.EventViewModel
import app.control.model.RgbcwDisplayItem
import app.data.AppPrefs
import app.data.AppUtils
import app.server.common.AppHelper
import app.ui.image.OneShot
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.RGBCWBean

class RgbcwDiyViewModel(
    private val deviceId: Long,
    private val target: CommandTarget,
    private val dataLayer: DeviceDataLayer,
    private val mode: Int
) : EventViewModel(), ItemActionListener<RgbcwDisplayItem> {

    /**
     * Mode-0 keys join this prefix, a suffix and the slot index; for example, slot 3's color key
     * is "F_RGB_CW_DIY_-Color3".
     */
    private val diyKeyPrefixV2 = "F_RGB_CW_DIY_"

    private val keySuffixType = "-TYPE"

    private val keySuffixCCT = "-CCT"

    private val keySuffixColor = "-Color"

    private val keySuffixBrightness = "-Brightness"

    /**
     * Keys for the other modes; for example, slot 0's brightness key is "F_RGB_DIY-Brightness0",
     * stored through AppPrefs rather than AppHelper.
     */
    private val diyColorKey = "F_RGB_DIY"

    private val diyColorKeySuffixV1 = "-Color"

    private val diyColorKeySuffixV2 = "-Brightness"

    /**
     * The setting being edited; it starts as full-brightness white in color mode until
     * loadDeviceState replaces it.
     */
    var curBean: MutableLiveData<RGBCWBean> = MutableLiveData<RGBCWBean>(
        RGBCWBean(RGBCWBean.Type.Color).apply {
            brightness.value = 1.0f
            color.value = Color.WHITE
            cctScale.value = 0.0f
        }
    )

    /**
     * Starts as an ArrayList so init can cast it to MutableList and add the slots in place before
     * anything observes it.
     */
    val items: MutableLiveData<List<RgbcwDisplayItem>> = MutableLiveData<List<RgbcwDisplayItem>>(ArrayList())

    val commandEvent: MutableLiveData<OneShot<Boolean>> = MutableLiveData()

    val modeLiveData: MutableLiveData<Int> = MutableLiveData<Int>(mode)

    init {
        // Mode 0 keeps RGBCW slots 1..5 (color or CCT); any other mode keeps color-only slots 0..4.
        when (mode) {
            0 -> {
                for (i in 1..5) {
                    // A missing type defaults to Color, and a missing brightness reads as -1,
                    // which onItemSelected treats as an empty slot.
                    val itmType = AppHelper.getStringPref("$diyKeyPrefixV2$keySuffixType$i", RGBCWBean.Type.Color.toString())
                    val itvValue = if (RGBCWBean.Type.valueOf(itmType) == RGBCWBean.Type.Color) {
                        val color = AppHelper.getIntPref("$diyKeyPrefixV2$keySuffixColor$i", 0)
                        val brightness = AppHelper.getFloat("$diyKeyPrefixV2$keySuffixBrightness$i", -1.0f)
                        RGBCWBean(RGBCWBean.Type.Color).apply {
                            this.color.value = color
                            this.brightness.value = brightness
                            this.cctScale.value = 0f
                        }
                    } else {
                        val cctScale = AppHelper.getFloat("$diyKeyPrefixV2$keySuffixCCT$i", -1.0f)
                        val brightness = AppHelper.getFloat("$diyKeyPrefixV2$keySuffixBrightness$i", -1.0f)
                        RGBCWBean(RGBCWBean.Type.CCT).apply {
                            color.value = Color.BLACK
                            this.brightness.value = brightness
                            this.cctScale.value = cctScale
                        }
                    }
                    val itm = RgbcwDisplayItem(i, MutableLiveData<RGBCWBean>(itvValue))
                    (items.value!! as MutableList<RgbcwDisplayItem>).add(itm)
                }
            }
            else -> {
                // Slots here are indexed 0..4 while mode 0 uses 1..5, and onItemApplied writes
                // back under the same index, so each slot keeps its own key.
                for (i in 0 until 5) {
                    val color = AppPrefs.getInt("$diyColorKey$diyColorKeySuffixV1$i", 0)
                    val brightness = AppPrefs.getFloat("$diyColorKey$diyColorKeySuffixV2$i", -1f)
                    val itmv = RGBCWBean(RGBCWBean.Type.Color).apply {
                        this.color.value = color
                        this.brightness.value = brightness
                        this.cctScale.value = 0f
                    }
                    val itm = RgbcwDisplayItem(i, MutableLiveData<RGBCWBean>(itmv))
                    (items.value!! as MutableList<RgbcwDisplayItem>).add(itm)
                }
            }
        }
        // For a group, state is taken from its first member device; an empty group or an unknown
        // device leaves curBean at its default.
        val canSendCommand = target == CommandTarget.Group
        val device = if (canSendCommand) {
            dataLayer.getGroupDevices(deviceId).getOrNull(0)
        } else {
            dataLayer.getDevice(deviceId)
        }
        device?.let { loadDeviceState(it) }
    }

    /**
     * Replaces the slot's bean with curBean's copy(), writes the fields for its type under the
     * slot's index, then refreshes the item. In mode 0 a Color slot leaves its stored CCT
     * untouched and a CCT slot leaves its stored color untouched. Other modes store only color and
     * brightness, whatever the type.
     */
    override fun onItemApplied(item: RgbcwDisplayItem) {
        item.rgbcwBean.value = curBean.value!!.copy()
        val itm = item.index
        val rgbcwBean = item.rgbcwBean.value!!
        when (mode) {
            0 -> {
                if (rgbcwBean.type == RGBCWBean.Type.Color) {
                    AppHelper.putString("$diyKeyPrefixV2$keySuffixType$itm", rgbcwBean.type.toString())
                    AppHelper.putInt("$diyKeyPrefixV2$keySuffixColor$itm", rgbcwBean.color.value!!)
                    AppHelper.putFloat("$diyKeyPrefixV2$keySuffixBrightness$itm", rgbcwBean.brightness.value!!)
                } else {
                    AppHelper.putString("$diyKeyPrefixV2$keySuffixType$itm", rgbcwBean.type.toString())
                    AppHelper.putFloat("$diyKeyPrefixV2$keySuffixCCT$itm", rgbcwBean.cctScale.value!!)
                    AppHelper.putFloat("$diyKeyPrefixV2$keySuffixBrightness$itm", rgbcwBean.brightness.value!!)
                }
            }
            else -> {
                AppPrefs.edit { putInt("$diyColorKey$diyColorKeySuffixV1$itm", rgbcwBean.color.value!!) }
                AppPrefs.edit { putFloat("$diyColorKey$diyColorKeySuffixV2$itm", rgbcwBean.brightness.value!!) }
            }
        }
        item.refresh()
    }

    override fun onItemSelected(item: RgbcwDisplayItem) {
        val brightness = item.rgbcwBean.value!!.brightness.value!!
        // A negative brightness marks a slot with no saved brightness, which loads as -1.
        if (brightness < 0) {
            showToast(R.string.DIY_note)
        } else {
            curBean.value = item.rgbcwBean.value!!.copy()
            commandEvent.value = OneShot(true)
        }
    }

    fun setBrightnessPercent(brightnessPercent: Int, immediate: Boolean) {
        // Converts the percent to a 0..1 fraction (75 becomes 0.75f) and changes the bean in place
        // rather than replacing curBean; the caller decides whether the command is sent
        // immediately.
        curBean.value!!.brightness.value = brightnessPercent / 100f
        commandEvent.value = OneShot(immediate)
    }

    /**
     * Switches to CCT mode and keeps the current brightness, with color set to black.
     */
    fun setCct(cctScale: Float) {
        val brightness = curBean.value!!.brightness.value!!
        curBean.value = RGBCWBean(RGBCWBean.Type.CCT).apply {
            this.brightness.value = brightness
            this.color.value = Color.BLACK
            this.cctScale.value = cctScale
        }
        commandEvent.value = OneShot(true)
    }

    /**
     * Switches to color mode and keeps the current brightness, with the CCT scale set to zero.
     */
    fun setColor(color: Int) {
        val brightness = curBean.value!!.brightness.value!!
        curBean.value = RGBCWBean(RGBCWBean.Type.Color).apply {
            this.brightness.value = brightness
            this.color.value = color
            this.cctScale.value = 0f
        }
        commandEvent.value = OneShot(true)
    }

    /**
     * Takes mode as its first argument but passes it last to the constructor; like the other
     * factories, it ignores modelClass.
     */
    class Factory(
        private val mode: Int,
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RgbcwDiyViewModel(deviceId, target, dataLayer, mode) as T
        }
    }

    /**
     * Seeds curBean from the device's cached properties and does nothing when there are none. A
     * colorFlag of 0 or a missing flag gives a Color bean from "rgb", defaulting to white; any
     * other flag gives a CCT bean from "cct", or white in color mode when "cct" is absent. A
     * missing or non-positive brightness becomes 1f, so 0 gives full brightness. Both branches
     * post OneShot(false), the same flag setBrightnessPercent passes for a non-immediate change.
     */
    private fun loadDeviceState(device: BaseDevice) {
        val cache = device.deviceState?.properties ?: return
        val colorFlag = AppUtils.getAsInt(cache, "colorFlag") ?: 0
        val brightness = AppUtils.getAsFloat(cache, "brightness")?.let {
            if (it > 0) it else null
        } ?: 1f
        if (colorFlag == 0) {
            val nRgb = AppUtils.getAsInt(cache, "rgb") ?: Color.WHITE
            curBean.value = RGBCWBean(RGBCWBean.Type.Color).apply {
                this.brightness.value = brightness
                this.color.value = nRgb
                this.cctScale.value = 0f
            }
            commandEvent.value = OneShot(false)
        } else {
            val cctScale = AppUtils.getAsFloat(cache, "cct")
            curBean.value = if (cctScale == null) {
                RGBCWBean(RGBCWBean.Type.Color).apply {
                    this.brightness.value = brightness
                    this.color.value = Color.WHITE
                    this.cctScale.value = 0f
                }
            } else {
                RGBCWBean(RGBCWBean.Type.CCT).apply {
                    this.brightness.value = brightness
                    this.color.value = Color.BLACK
                    this.cctScale.value = cctScale
                }
            }
            commandEvent.value = OneShot(false)
        }
    }
}
