/*
 * Drives a microphone control screen for a device or group, switching between device-side and
 * app-side mic modes and mirroring the device's mic settings into LiveData for the UI.
 * Construction restores the app-mode color list and builds starting MicInfo settings whose color
 * flag comes from a capability check. initDeviceMicInfo replaces those settings with the device's
 * own, and syncState copies them into the observable fields. switchMicMode picks which colors and
 * panels are shown and, when asked, sends open or close commands through CommandSender. Work runs
 * in viewModelScope, and failures go to handleError.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.command.CommandSender
import app.control.model.MicInfo
import app.control.model.MusicColor
import app.data.AppPrefs
import app.data.AppUtils
import app.data.MicColorKeys
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smartapp.device.control.bean.MicMode

class DoubleMicViewModel(
    val deviceId: Long,
    val target: CommandTarget,
    private val dataLayer: DeviceDataLayer
) : ErrorHandlingViewModel() {
    val micModeState = MutableLiveData<MicMode>()

    //颜色列表
    val colorList = MutableLiveData<List<MusicColor>>()

    //麦 开启
    /**
     * 是否开启麦
     */
    val micOn = MutableLiveData(false)
    /**
     * 是否显示音乐色彩
     */
    val musicColorVisible = MutableLiveData(false)
    /**
     * 是否显示设备色彩
     */
    val deviceColorVisible = MutableLiveData(false)
    /**
     * app模式时的色彩列表
     */
    val appColorList = arrayListOf<MusicColor>()
    /**
     * Restores the app-mode colors stored as a JSON list under the mic color key; when nothing is
     * stored, five fixed RGB colors are used instead.
     */
    init {
        val colorListStr = AppPrefs.getString(MicColorKeys.getMicColorListKey())
        if (!colorListStr.isNullOrEmpty()) {
            appColorList.clear()
            val list = GsonHelper.getInstance().fromJsonList(
                colorListStr,
                MusicColor::class.java
            )
            appColorList.addAll(list)
        } else {
            val defaultList = arrayListOf<MusicColor>()
            defaultList.add(MusicColor(255, 0, 0))
            defaultList.add(MusicColor(0, 127, 255))
            defaultList.add(MusicColor(0, 0, 255))
            defaultList.add(MusicColor(139, 0, 255))
            defaultList.add(MusicColor(255, 255, 0))
            appColorList.addAll(defaultList)
        }

    }

    /**
     * Fired only when loading the device's mic info fails.
     */
    val initEvent = MutableLiveData<OneShot<Unit>>()
    /**
     * Starts empty, closed and at sensitivity 50; initDeviceMicInfo replaces it, and open and
     * close commands flip isOpen on this shared object before sending it whole.
     */
    var micSettings: MicInfo =
        MicInfo(
            ArrayList(), false, sensitivity = 50,
            saveColorAble = dataLayer.hasCapability(deviceId, target, "Device_Mic_With_Color_Capability")
        )


    val sensitivity = MutableLiveData(50)
    /**
     * Carries 1 after a switch to app mode and 0 when switching to device mode.
     */
    val switchResultEvent = MutableLiveData<OneShot<Int>>()
    private var micModeJob: Job? = null
    /**
     * App mode is refused with a toast, leaving all state unchanged, unless the single device is
     * locally online or every group member is; an empty group passes, because all() on an empty
     * list is true.
     */
    fun switchMicMode(micMode: MicMode, updateDevice: Boolean) {
        if (micMode == MicMode.APP) {
            val micEnableApp = if (target == CommandTarget.Device || target == CommandTarget.WifiLocalDevice) {
                dataLayer.getDevice(deviceId)?.isLocalOnline() == true
            } else {
                dataLayer.getDevicesInGroup(deviceId).all { it.isLocalOnline() }
            }
            if (!micEnableApp) {
                AppUtils.showToastResource(R.string.device_control_double_mic_switch_mic_failed)
                return
            }
        }
        // Picking the current mode again does nothing, so no command is resent.
        if (micModeState.value == micMode) {
            return
        }
        micModeState.value = micMode
        //设备 色彩列表区分处理
        if (micMode == MicMode.DEVICE) {
            //模式 特性区分
            if (micSettings.saveColorAble) {
                colorList.value = micSettings.colorList
            }
            // Without saveColorAble both panels are hidden and colorList keeps whatever it held
            // before.
            musicColorVisible.value = micSettings.saveColorAble
            deviceColorVisible.value = micSettings.saveColorAble
        } else {
            colorList.value = appColorList
            deviceColorVisible.value = false
            musicColorVisible.value = true
        }
        if (updateDevice) {
            micOn.value = true
            // Cancelling the previous job keeps an older switch from sending commands after a
            // newer one.
            micModeJob?.cancel()
            micModeJob = viewModelScope.launch {
                try {
                    showLoading()
                    // App mode closes the device mic and then reports 1 a second later; device
                    // mode reports 0 first and reopens the mic a second later.
                    if (micMode == MicMode.APP) {
                        closeDeviceMic()
                        delay(1000)
                        switchResultEvent.value = OneShot(1)
                    } else {
                        switchResultEvent.value = OneShot(0)
                        delay(1000)
                        openDeviceMic()
                    }
                    requestLoading()
                } catch (e: Exception) {
                    handleError(e)
                }
            }
            micModeState.value = micMode
        }
    }

    /**
     * The sent MicInfo holds the current colors, sensitivity and effect type as well as isOpen.
     */
    suspend fun closeDeviceMic() {
        micSettings.isOpen = false
        delay(500)
        CommandSender.instance.sendMicInfo(deviceId, target, micSettings)
    }

    suspend fun openDeviceMic() {
        micSettings.isOpen = true
        delay(500)
        CommandSender.instance.sendMicInfo(deviceId, target, micSettings)
    }

    val modeText = MutableLiveData<String>()
    /**
     * Modes 0 to 3 map to labels; any other value throws IllegalArgumentException before a command
     * can be sent.
     */
    fun setEffectMode(mode: Int, sendCommand: Boolean) {
        modeText.value = when (mode) {
            0 -> AppUtils.getApplicationString(R.string.txt_breathe)
            1 -> AppUtils.getApplicationString(R.string.txt_gradual)
            2 -> AppUtils.getApplicationString(R.string.txt_transition)
            3 -> AppUtils.getApplicationString(R.string.txt_Strobe)
            else -> throw IllegalArgumentException("Unknow mode $mode")
        }
        if (sendCommand) {
            CommandSender.instance.sendLightMode(deviceId, mode, target)
        }
    }

    /**
     * Switches to device mode locally, without sending a command, so the device layout shows while
     * loading; if the load fails, initEvent fires and the UI syncs from the settings already held.
     */
    fun initDeviceMicInfo() {
        viewModelScope.launch {
            try {
                try {
                    showLoading()
                    switchMicMode(MicMode.DEVICE, false)
                    micSettings = dataLayer.loadDeviceMicInfo(deviceId, target)
                    syncState(this@DoubleMicViewModel)
                } catch (e: Exception) {
                    //err
                    initEvent.value = OneShot(Unit)
                    syncState(this@DoubleMicViewModel)
                } finally {
                    // Runs on success and failure, so the loading state is always ended.
                    requestLoading()
                }
            } catch (e: Exception) {
                // Catches errors raised by the failure path's syncState or by requestLoading.
                handleError(e)
            }
        }
    }

    /**
     * Resends the whole settings with isOpen true; micOn is not updated here.
     */
    fun resumeMic() {
        viewModelScope.launch {
            try {
                openDeviceMic()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun stopMic() {
        viewModelScope.launch {
            try {
                closeDeviceMic()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Builds a DoubleMicViewModel with the same arguments whatever modelClass is requested.
     */
    class Factory(
        private val deviceId: Long,
        private val target: CommandTarget,
        private val dataLayer: DeviceDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return DoubleMicViewModel(deviceId, target, dataLayer) as T
        }
    }

    companion object {
        /**
         * Colors and effect mode are copied only when saveColorAble is set; otherwise those fields
         * keep their earlier values.
         */
        fun syncState(model: DoubleMicViewModel) {
            model.micOn.value = model.micSettings.isOpen
            model.sensitivity.value = model.micSettings.sensitivity
            if (model.micSettings.saveColorAble) {
                model.colorList.value = model.micSettings.colorList
                model.setEffectMode(model.micSettings.musicType, false)
            }
        }
    }
}
