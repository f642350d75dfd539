package app.control.viewmodel

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.base.ErrorHandlingViewModel
import app.command.CommandPool
import app.command.CommandSender
import app.control.model.ControlTargetInfo
import app.control.model.DeviceControlTab
import app.ui.containsAny
import app.data.ServiceLocator
import app.device.groupmapping.GroupInfoMapper
import unnamed.DeviceByIdMapper
import welrerio.smartapp.core.device.data.BaseDevice
import app.ui.image.OneShot
import wifi.util.ColorUtils
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.CCTPreviewColor
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * ViewModel for controlling a single device or a group of devices.
 */
class DeviceControlViewModel(
    val deviceDataLayer: DeviceDataLayer,
    @JvmField
    val deviceId: Long,
    @JvmField
    val commandTarget: CommandTarget
) : ErrorHandlingViewModel() {

    val status: LiveData<ControlTargetInfo?>
    @JvmField
    val name: LiveData<String?>
    @JvmField
    val powerOn: LiveData<Boolean>
    @JvmField
    val online: LiveData<Boolean>

    /** Tab data, loaded once at startup. */
    @JvmField
    val deviceItems: MutableLiveData<List<DeviceControlTab>> = MutableLiveData()

    /** Emits once when the first status value is missing. */
    @JvmField
    val commandResult: MutableLiveData<OneShot<Unit>> = MutableLiveData()

    /**
     * Group mode counts as local only when every member device is local-online; an empty group
     * counts as local, since all() is true on an empty list.
     */
    val localOnline: Boolean = if (commandTarget == CommandTarget.Group) {
        deviceDataLayer.getGroupDevices(deviceId).all { it.isLocalOnline }
    } else {
        deviceDataLayer.getDevice(deviceId)?.isLocalOnline ?: false
    }

    init {
        // Cloud devices pass 0 and Wi-Fi local devices pass 1 to transform; groups are looked up
        // once here, so a group added later is not picked up.
        status = when (commandTarget) {
            CommandTarget.Device -> ServiceLocator.getDeviceRepository().getDeviceListLiveData().map { DeviceByIdMapper<Any, Any>(0, deviceId).apply(it) as ControlTargetInfo? }
            CommandTarget.Group -> {
                val groupInfo = deviceDataLayer.getGroupById(deviceId)
                ServiceLocator.getDeviceRepository().getDeviceListLiveData().map { GroupInfoMapper<List<BaseDevice>, ControlTargetInfo?>(groupInfo).apply(it) }
            }
            CommandTarget.WifiLocalDevice -> ServiceLocator.getDeviceRepository().getGroupLiveData().map { DeviceByIdMapper<Any, Any>(1, deviceId).apply(it) as ControlTargetInfo? }
        }
        name = status.map { it?.name }
        powerOn = status.map { it?.isPower ?: false }
        online = powerOn // what the power button toggles and its icon shows

        // Load tab data once
        status.observeForever(object : Observer<ControlTargetInfo?> {
            override fun onChanged(statusInfo: ControlTargetInfo?) {
                // A null first status fires commandResult and leaves deviceItems unset.
                if (statusInfo == null) commandResult.value = OneShot(Unit)
                else deviceItems.value = statusInfo.controlTabs
                status.removeObserver(this)
            }
        })
    }

    fun sendPowerState(powerOn: Boolean, extra: Int) {
        CommandSender.instance.sendSwitch(deviceId, powerOn, commandTarget, extra)
    }

    /** Whether the target's light can follow music: it takes an RGB colour or a dimming level. */
    val supported: Boolean
        get() = status.value?.capabilitys?.any { it.startsWith("RGB") || it.contains("Dim") } ?: false

    /**
     * One music level (0..1) from the player: white while the pulse is on, else warm white, at the
     * level but never below baseLevel. A white-light lamp (dimming or CCT, the music tab's own
     * kind) takes it as brightness with the pulse as its warmth; a colour lamp as that colour.
     */
    fun applyMusicLevel(pulseState: Int, level: Float, baseLevel: Float) {
        val value = maxOf(level, baseLevel)
        if (status.value?.capabilities?.any { it == "Dimming" || it.contains("CCT") } == true) {
            setCctBrightness(if (pulseState > 0) 1f else 0f, value)
            return
        }
        val color = if (pulseState > 0) Color.WHITE else CCTPreviewColor.parser(0)
        sendRgb(ColorUtils.withValue(color, value))
    }

    fun sendRgb(rgb: Int) {
        CommandSender.sendColorOrCct(deviceId, rgb, target = commandTarget)
    }

    fun sendMode(mode: Int, speed: Float, brightness: Float) {
        // Does nothing until status has a value with an entity type.
        val entityType = status.value?.entityType ?: return
        // TCP Wi-Fi devices use mode numbers shifted by 36
        val modeNumber = if (entityType == EntityTypeEnum.TCP_WIFI.value) mode + 36 else mode
        CommandSender.instance.sendMode(deviceId, modeNumber, speed, brightness, commandTarget)
    }

    /** Sends an RGB color, directly when any target device is online on the local network, else as an RGB command. */
    fun setRgbColor(r: Int, g: Int, b: Int) {
        // Unlike localOnline, groups look up member ids from the group and need only one
        // member local-online; no detail or no resolvable members means not local.
        val isLocal = if (commandTarget == CommandTarget.Group) {
            deviceDataLayer.getGroupById(deviceId)?.devIds?.mapNotNull { deviceDataLayer.getDevice(it) }
                ?.takeIf { it.isNotEmpty() }
                ?.any { device -> device.isLocalOnline }
                ?: false
        } else {
            deviceDataLayer.getDevice(deviceId)?.isLocalOnline ?: false
        }
        if (isLocal) setColor(Color.rgb(r, g, b)) else sendRgb(Color.rgb(r, g, b))
    }

    /** The camera screen's call: the picked colour as its channels. */
    fun setColor(r: Int, g: Int, b: Int) = setRgbColor(r, g, b)

    /** Sends the color unless one of its channels is 0x56, 0x88, 0x99, 0xBB, 0xCC or 0xDD. */
    fun setColor(color: Int) {
        val r = Color.red(color); val g = Color.green(color); val b = Color.blue(color)
        if (r == 0xDD || g == 0xDD || b == 0xDD || r == 0xCC || g == 0xCC || b == 0xCC ||
            r == 0xBB || g == 0xBB || b == 0xBB || r == 0x99 || g == 0x99 || b == 0x99 ||
            r == 0x88 || g == 0x88 || b == 0x88 || r == 0x56 || g == 0x56 || b == 0x56) return
        CommandSender.sendColorOrCct(deviceId, color, changeTime = 20, target = commandTarget)
    }

    fun setCctBrightness(warmth: Float, brightness: Float) {
        // Capabilities are checked in order; the first match wins and none matching sends nothing.
        val capability = status.value?.capabilities ?: return
        if (capability.containsAny("CCT", "RGB_CCT_ALL", "RGB_CCT_ONLY")) {
            CommandSender.dispatchCommand(CommandPool.obtain(
                deviceId,
                3,
                mapOf("cct" to warmth, "brightness" to brightness),
                commandTarget
            ))
        } else if (capability.containsAny("RGBW_ALL", "RGBW_Only")) {
            // Full warmth on RGBW turns into white scaled by brightness; any lower warmth goes as
            // a warm-white level only.
            if (warmth == 1.0f) sendRgb(ColorUtils.withValue(Color.WHITE, brightness))
            else CommandSender.instance.sendWarmWhite(deviceId, brightness, commandTarget)
        } else if (capability.contains("Dimming")) {
            CommandSender.instance.sendWarmWhite(deviceId, brightness, commandTarget)
        } else if (capability.contains("Expansion_RGB_Imitate_CCT")) {
            // Warmth 0..1 is scaled to 0..255, then mapped to 2000..9000 K, so 0.5 gives about
            // 5500 K.
            val rgb = ColorUtils.kelvinToColor(
                ColorUtils.interpolate(0f, 255f, 2000f, 9000f, warmth * 255).toInt()
            )
            sendRgb(ColorUtils.withValue(rgb, brightness))
        }
    }

    fun setCctDimming(colorTemperature: Float, colorTemperatureReal: Float, dimming: Float) {
        val capability = status.value?.capabilities ?: return
        when {
            // contains is tried before Dimming, so a device with both takes the CCT branch.
            capability.contains("CCT") -> CommandSender.instance.sendColorOrCct(
                deviceId, cct = colorTemperature, coolWhite = colorTemperatureReal, changeTime = 20, target = commandTarget, gradualSecond = dimming
            )
            capability.contains("Dimming") -> CommandSender.instance.sendColorOrCct(
                deviceId, coolWhite = colorTemperatureReal, changeTime = 20, target = commandTarget, gradualSecond = dimming
            )
        }
    }

    /**
     * Keys are labels and values are seconds: 10 gives a seconds label, 120 gives "2" minutes,
     * 3600 gives "1" hour. Two options with the same label would collapse into one entry.
     */
    fun getDelayOptions() = listOf(10, 30, 120, 300, 600, 1800, 3600).map {
        when {
            it < 60 -> appContext.getString(R.string.TIME_short_second, "$it")
            it < 3600 -> appContext.getString(R.string.TIME_short_minute, "${it / 60}")
            else -> appContext.getString(R.string.TIME_short_hour, "${it / 3600}")
        } to it
    }.toMap()

    class Factory(
        val deviceDataLayer: DeviceDataLayer,
        val deviceId: Long,
        val commandTarget: CommandTarget
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            DeviceControlViewModel(deviceDataLayer, deviceId, commandTarget) as T
    }
}
