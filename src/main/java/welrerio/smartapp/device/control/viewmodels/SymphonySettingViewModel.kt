/*
 * Holds the light-strip settings for the device or group in commandTarget: point and part counts,
 * music point and part counts, chip type and colour order, each as LiveData. getSymphonySetting
 * fills these fields from the device's reply bytes, the screen edits them, and applySettings packs
 * their current values into command 36 and sends it through a group or device channel chosen by
 * the target. The alias fields and getters return the same LiveData objects, so a write under any
 * name is seen under all of them. Construction needs the device to exist in the data layer.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.base.ErrorHandlingViewModel
import app.command.CommandPool
import app.command.CommandSender
import app.device.DeviceManager
import app.group.GroupManager
import app.data.ServiceLocator
import app.control.model.IcTypeItem
import wifi.util.ByteUtils
import okhttp3.internal.and
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

open class SymphonySettingViewModel(
    private val dataLayer: DeviceDataLayer,
    private val deviceId: Long,
    val commandTarget: CommandTarget
) : ErrorHandlingViewModel() {

    /**
     * Looked up once when the object is built; init and getSymphonySetting use !! on it, so a
     * device the data layer does not know throws.
     */
    private val device: BaseDevice? = dataLayer.getDevice(deviceId)

    val pointCount = MutableLiveData(30) // 点数
    val partCount = MutableLiveData(10) // 段数
    /**
     * Has no value until a load returns nonzero counts, after which it holds point count times
     * part count.
     */
    val lightCount = MutableLiveData<Int>() // 灯数量

    // The names the settings screen's observer (SymphonySettingObserver) reads: point, part and
    // their product, sum.
    @JvmField
    val point: MutableLiveData<Int> = pointCount
    @JvmField
    val part: MutableLiveData<Int> = partCount
    @JvmField
    val sum: MutableLiveData<Int> = lightCount

    val musicPointCount = MutableLiveData(30) // 点数
    val musicPartCount = MutableLiveData(10) // 段数
    val musicLightCount = MutableLiveData<Int>() // 灯数量

    val selectedChip = MutableLiveData<IcTypeItem>() // 当前选中的颜色芯片
    val selectedColorOrder = MutableLiveData<Pair<Int, String>>() // 当前选中的排序方式

    // 排序方式集合
    val colorOrders = arrayListOf<Pair<Int, String>>()
    //芯片类型集合
    val chipModels = arrayListOf<IcTypeItem>()

    init {
        // 初始化颜色排序
        colorOrders.add(Pair(0, "RGB"))
        colorOrders.add(Pair(1, "RBG"))
        colorOrders.add(Pair(2, "GRB"))
        colorOrders.add(Pair(3, "GBR"))
        colorOrders.add(Pair(4, "BRG"))
        colorOrders.add(Pair(5, "BGR"))
        //初始化芯片集合
        chipModels.addAll(getWiringList(device!!.version))
        // Before any load, the first chip (wiringId 0x01) and index 2 of colorOrders, "GRB", are
        // selected.
        selectedChip.value = chipModels[0]
        selectedColorOrder.value = colorOrders[2]
    }

    private fun getWiringList(version: Int): MutableList<IcTypeItem> {
        val list = arrayListOf<IcTypeItem>()
        list.add(IcTypeItem(0x01, "UCS1903", 40, 10, 10, 40, 480))
        list.add(IcTypeItem(0x02, "SM16703", 18, 6, 0, 18, 1600))
        list.add(IcTypeItem(0x03, "WS2811", 40, 10, 10, 40, 1000))
        list.add(IcTypeItem(0x04, "WS2812B", 0x0E, 0x0C, 6, 18, 1000))
        list.add(IcTypeItem(0x05, "SK6812", 0x0C, 0x0C, 6, 900, 1600))
        list.add(IcTypeItem(0x06, "INK1003", 0x0C, 0x0C, 6, 900, 1600))
        list.add(IcTypeItem(0x07, "WS2801", 0x0C, 0x0C, 6, 900, 1600))
        list.add(IcTypeItem(0x08, "WS2815", 0x0C, 0x0C, 6, 900, 1600))
        list.add(IcTypeItem(0x09, "APA102", 0x0C, 0x0C, 6, 900, 1600))
        list.add(IcTypeItem(0x0A, "TM1914", 0x0C, 0x0C, 6, 900, 1600))
        // Version 1 or lower yields ten chips, wiringId 0x01 to 0x0A; only higher versions also
        // get 0x0B.
        if (version > 1) {
            list.add(IcTypeItem(0x0B, "UCS2904B", 0x0C, 0x0C, 6, 900, 1600))
        }
        return list
    }

    /**
     * Delegates to the open getSymphonySetting, so a subclass override also runs through this
     * entry point.
     */
    fun loadSymphonySetting() = getSymphonySetting()

    // The names the settings dialogs read these values by.
    val lightPoint get() = partCount
    val musicPoint get() = musicPointCount
    val musicLevel get() = musicPartCount
    val maxPoint get() = musicLightCount
    val symphonyItems get() = chipModels
    val selectedItem get() = selectedChip
    val symphonyModes get() = colorOrders
    val selectedMode get() = selectedColorOrder

    /** Stops what a subclass observes on selectedChip; this class observes nothing. */
    open fun stopObservingSortType() {}

    /**
     * 加载设备当前设定
     */
    open fun getSymphonySetting() {
        // Runs in viewModelScope, so the request is cancelled with the view model and the LiveData
        // writes after the reply happen on the main thread.
        viewModelScope.launch {
            try {
                val result = CommandSender.instance.requestLocalOnline(
                    deviceId,
                    device!!.isLocalOnline,
                    commandTarget,
                )
                if (result != null) {
                    val data = result.data
                    // Point and part counts arrive high byte first, the order bytesToInt reads,
                    // e.g. bytes 0x01,0x2C give 300.
                    val pointH: Byte = data[2]
                    val pointL: Byte = data[3]
                    val partH: Byte = data[4]
                    val partL: Byte = data[5]
                    val pointNumber =
                        ByteUtils.bytesToInt(byteArrayOf(pointH, pointL))
                    val partNumber =
                        ByteUtils.bytesToInt(byteArrayOf(partH, partL))

                    // If either count is zero, the three counts keep their earlier values, such as
                    // the defaults 30 and 10. Part bytes 0x00,0x0A give 10, and with 300 points
                    // lightCount becomes 3000.
                    if (pointNumber != 0x00 && partNumber != 0x00) {
                        pointCount.value = pointNumber
                        partCount.value = partNumber
                        lightCount.value = pointNumber * partNumber
                    }

                    // The byte is masked to 0..255 before matching. A byte that matches no
                    // wiringId sets selectedChip to null, for example 0x0B when version is 1.
                    selectedChip.value = chipModels.find { it.wiringId == (data[6] and 255) }

                    // Same lookup against the colour order numbers 0 to 5; any other byte sets
                    // null.
                    selectedColorOrder.value = colorOrders.find { it.first == (data[7] and 255) }

                    // Masking keeps bytes above 0x7F positive, so 0xC8 gives 200, not -56. Both
                    // lines mask the same way, and counts of 30 and 10 give a musicLightCount of
                    // 300.
                    musicPointCount.value = data[8] and 255
                    musicPartCount.value = data[9].toInt() and 0xff
                    musicLightCount.value = (data[8].toInt() and 0xff) * (data[9].toInt() and 0xff)
                }
            } catch (e: Exception) {
                // A reply shorter than ten bytes throws on indexing and also ends up here.
                handleError(e)
            }
        }
    }

    /**
     * 应用到多彩引擎
     */
    open fun applySettings() {
        // Runs synchronously on the caller's thread. Every value read with !! must be set.
        // selectedChip or selectedColorOrder is null after a load whose bytes matched no entry,
        // and the call then throws before anything is sent.
        val command = CommandPool.obtain(
            deviceId,
            36, // 幻彩设置命令
            mapOf(
                "sym_point" to pointCount.value!!,
                "sym_part" to partCount.value!!,
                "wiring_type" to selectedChip.value!!.wiringId,
                "sort_type" to selectedColorOrder.value!!.first,
                "sym_music_point" to musicPointCount.value!!,
                "sym_music_part" to musicPartCount.value!!
            ),
            commandTarget,
        )
        // 执行通信：按目标类型的序号选择发送通道
        when (command.target.ordinal) {
            // The channel is chosen by the enum's ordinal, so reordering CommandTarget changes
            // routing. Ordinal 1 goes through GroupManager, and an ordinal other than 0, 1 or 2
            // sends nothing.
            1 -> GroupManager.sendCommand(
                command.deviceId,
                command.commandCode,
                command.params,
                ZGSendCommandMode.ZGSendCommandModeAuto
            )
            0, 2 -> {
                // On the device channel, only WifiLocalDevice passes true as the local flag.
                val isWifiLocal = command.target == CommandTarget.WifiLocalDevice
                DeviceManager.instance!!.sendCommand(
                    command.deviceId,
                    isWifiLocal,
                    command.commandCode,
                    command.params,
                    false,
                    ZGSendCommandMode.ZGSendCommandModeAuto
                )
            }
        }
        // 回收命令对象
        CommandPool.collect(command)
        // 提前修改设备标志
        if (commandTarget == CommandTarget.Device) {
            // Reads the device again from the data layer instead of using the field. A null device
            // or a null state skips the writes.
            dataLayer.getDevice(deviceId)?.apply {
                // warmWhite becomes 1 only for wiringId 11, which is the 0x0B chip that is listed
                // only when the version is above 1.
                deviceState?.properties?.put("warmWhite", if (selectedChip.value!!.wiringId == 11) 1 else 0)
                deviceState?.properties?.put("lightCount", pointCount.value!!)
            }
        }
    }

    class Factory(
        private val dataLayer: DeviceDataLayer,
        private val deviceId: Long,
        private val commandTarget: CommandTarget
    ) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and casts a new SymphonySettingViewModel to whatever T was requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SymphonySettingViewModel(
                dataLayer,
                deviceId,
                commandTarget
            ) as T
        }
    }
}
