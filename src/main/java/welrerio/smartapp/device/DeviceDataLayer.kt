/*
 * Reads and writes smart-light state: device and group lookups, device clock, timer lists,
 * microphone settings, wiring order, and custom light and symphony modes kept through ModeDao.
 * DeviceDataLayer turns each request into a numbered command sent through CommandSender or the
 * ServiceLocator device manager, then parses the raw response bytes. Parsing differs for TCP_WIFI
 * and PVT_MESH_DEVICE entity types, and each raw frame is checked against a one-byte additive
 * checksum. Timers make a round trip: parsed from the device into TimerItem, edited and stored as
 * JSON under the key "<deviceId>TIMER_LIST" in AppPrefs, then packed into TimerTask objects and
 * sent back. addTimer, updateTimer and deleteTimer always read that stored list first, so it must
 * hold the full timer list before they run.
 */
package welrerio.smartapp.device

import android.graphics.Color
import wifi.util.ByteUtils
import app.common.util.DateUtils
import wifi.util.GsonHelper
import wifi.util.NumberUtils
import app.model.NamedBytes as CommandResponse
import app.kit.device.api.timer.model.TimerTask
import app.wifi.udp.CommandFrames as ChecksumUtil
import app.home.model2.DeviceInfo
import app.group.data.GroupInfo
import app.persistence.dao.CustomModeWithColors
import app.persistence.dao.CustomSymphonyModeWithItems
import app.persistence.dao.ModeDao
import app.control.model.MicInfo
import app.control.model.MusicColor
import app.control.model.TimerItem
import app.color.convert.ColorModeEncoder as TimerActionParser
import app.command.CommandSender
import app.command.CommandPool as CommandWrap
import app.group.GroupManager
import app.group.GroupRepository
import app.smart.device.group.model.haveCapability
import app.device.DeviceRepository
import app.data.ServiceLocator
import app.data.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.SortingType
import welrerio.smartapp.core.device.data.WiringType
import welrerio.smartapp.core.device.data.isLocalWifiDevice
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * Holds no mutable state of its own. Each method either delegates to the home, device and group
 * repositories or the mode DAO passed in here, or talks to the static CommandSender, CommandPool,
 * GroupManager and ServiceLocator helpers.
 */
class DeviceDataLayer(
    private val homeRepository: HomeRepository,
    private val customModelDao: ModeDao,
    private val deviceRepository: DeviceRepository,
    private val groupRepository: GroupRepository
) {
    companion object {
        /**
         * A shared slot for an instance. It starts null, and nothing in this class ever assigns
         * it.
         */
        var instance: DeviceDataLayer? = null
    }
    /** The DAO of the custom light and symphony modes. */
    val symphonyDao: ModeDao
        get() = customModelDao

    fun getCurrentHomeId(): Long {
        return this.homeRepository.getCurrentHomeId()
    }

    suspend fun addDeviceToCurrentHome(deviceId: Long) {

        this.homeRepository.addDeviceToCurrentHome(deviceId)

    }

    /**
     * Deletes the mode row first and then its colour rows, which are matched by the same uniId.
     * This leaves no colours behind for a mode that is gone.
     */
    suspend fun deleteCustomItem(customModeItems: CustomModeWithColors){
        this.customModelDao.deleteLightMode(customModeItems.customModeItem)
        this.customModelDao.deleteLightModeColors(customModeItems.customModeItem.uniId)
    }

    /**
     * Removes the symphony mode and then its items, keyed by the mode's uniId, in the same order
     * as deleteCustomItem.
     */
    suspend fun deleteCustomSymphonyMode(customSymphonyMode: CustomSymphonyModeWithItems){
        this.customModelDao.deleteSymphonyMode(customSymphonyMode.symphonyMode)
        this.customModelDao.deleteSymphonyModeItems(customSymphonyMode.symphonyMode.uniId)
    }

    fun getDevice(deviceId: Long): BaseDevice? {
        return this.deviceRepository.getDevice(deviceId)
    }

    /**
     * Same as findDevice. For a group target it returns the group's first device, not a device
     * with this id.
     */
    fun getDevice(deviceId: Long, commandTarget: CommandTarget): BaseDevice? = findDevice(deviceId, commandTarget)

    /**
     * Alias of getDevicesInGroup, so unknown member ids are skipped and a missing group gives an
     * empty list.
     */
    fun getGroupDevices(id: Long): List<BaseDevice> = getDevicesInGroup(id)

    /**
     * For every target except Group, deviceId is a device id. For Group it is a group id, and the
     * result is null when the group, its devIds or its first entry is missing, or when that first
     * device is unknown.
     */
    fun findDevice(deviceId: Long, commandTarget: CommandTarget): BaseDevice? {
        return if (commandTarget != CommandTarget.Group) {
            this.deviceRepository.getDevice(deviceId)
        } else {
            val group = this.homeRepository.getGroupById(deviceId)
            if (group != null) {
                val devIds = group.devIds
                if (devIds != null) {
                    // a group is represented by its first device
                    val firstOrNull = devIds.getOrNull(0)
                    if (firstOrNull != null) {
                        return this.getDevice(firstOrNull)
                    }
                }
            }
            null
        }
    }

    suspend fun fetchBindGuide(productId: String, moduleId: String): DeviceBindGuide {
        return this.deviceRepository.getDeviceBindGuide(productId, moduleId)
    }

    /** Gets the Wi-Fi lights' binding servers ready (kept in the preferences) before a Wi-Fi bind. */
    suspend fun initTcpWifi() {
        this.deviceRepository.saveWifiUrl()
    }

    /**
     * Requests command 14 and parses the reply into a Calendar. TCP_WIFI uses a framed reply with
     * a one-byte year; PVT_MESH_DEVICE uses a reply with code E9 and a two-byte year. Any other
     * entity type, a null response or a failed check throws RuntimeException.
     */
    suspend fun getDeviceTime(baseDevice: BaseDevice, commandTarget: CommandTarget): Calendar {
        val commandResultResponse = CommandSender.requestResponse(
            baseDevice.id,
            mapOf<String, Any>("isLocalOnline" to baseDevice.isLocalOnline),
            14,
            commandTarget
        ) ?: throw RuntimeException("Response is null")
        val entityType = baseDevice.entityType
        val TCP_WIFI = EntityTypeEnum.TCP_WIFI.value
        if (entityType == TCP_WIFI) {
            val data = commandResultResponse.data
            // The expected check byte comes from ChecksumUtil over the first 11 bytes and is
            // compared with byte 11. The frame must also carry 17 (0x11) at index 1.
            val checksum = ChecksumUtil.checksum(data, 11)
            var value5: Calendar? = null
            if (data[1] == 17.toByte() && data[11] == checksum) {
                // The device sends the year as an offset from 2000, so a byte of 24 becomes 2024.
                // The month arrives 1-based and is shifted to Calendar's 0-based month.
                val year = data[3].toInt() and 255
                val month = (data[4].toInt() and 0xff) - 1
                val day = data[5].toInt() and 0xff
                val hour = data[6].toInt() and 0xff
                val minute = data[7].toInt() and 0xff
                val second = data[8].toInt() and 0xff
                val weekDay = data[9]
                // Calendar.getInstance starts at the current moment, so fields not set below, such
                // as milliseconds, keep their current values.
                value5 = Calendar.getInstance()
                value5[Calendar.YEAR] = year + 2000
                value5[Calendar.MONTH] = month
                value5[Calendar.DAY_OF_MONTH] = day
                value5[Calendar.HOUR_OF_DAY] = hour
                value5[Calendar.MINUTE] = minute
                value5[Calendar.SECOND] = second
            }
            if (value5 == null) {
                throw RuntimeException("Parser failed")
            }
            return value5
        }

        val PVT_MESH_DEVICE = EntityTypeEnum.PVT_MESH_DEVICE.value
        if (entityType != PVT_MESH_DEVICE) {
            throw RuntimeException("UnSupport parser " + baseDevice.entityType)
        }
        // Mesh replies are accepted only with command code E9, compared case-insensitively.
        if (commandResultResponse.commandCode?.uppercase() != "E9") {
            throw RuntimeException("Parser failed")
        }
        val data2 = commandResultResponse.data
        // The year is two bytes combined by ByteUtils.bytesToInt and used as a full year, with no
        // 2000 offset.
        val year = ByteUtils.bytesToInt(byteArrayOf(data2[0], data2[1]))
        val month = data2[2]
        val day = data2[3].toInt() and 255
        val hour = data2[4].toInt() and 0xff
        val minute = data2[5].toInt() and 0xff
        val second = data2[6].toInt() and 0xff
        val value = Calendar.getInstance()
        value[Calendar.YEAR] = year
        // data2[2] is a Byte holding the 1-based month. Subtracting 1 gives the 0-based Calendar
        // month as an Int.
        value[Calendar.MONTH] = month - 1
        value[Calendar.DAY_OF_MONTH] = day
        value[Calendar.HOUR_OF_DAY] = hour
        value[Calendar.MINUTE] = minute
        value[Calendar.SECOND] = second
        return value
    }

    /**
     * Reads the device's timers with command 11. Mesh devices are polled slot by slot, up to 8
     * slots. TCP_WIFI devices return all six slots in one checksummed frame. Both paths return
     * only items whose isValid() is true, and any other entity type throws.
     */
    suspend fun getDeviceTimerList(baseDevice: BaseDevice, commandTarget: CommandTarget): List<TimerItem> {
        val params = mutableMapOf<String, Any>("isLocalOnline" to baseDevice.isLocalOnline)
        val entityType = baseDevice.entityType
        val TCP_WIFI = EntityTypeEnum.TCP_WIFI.value
        if (entityType != TCP_WIFI) {
            val PVT_MESH_DEVICE = EntityTypeEnum.PVT_MESH_DEVICE.value
            if (entityType != PVT_MESH_DEVICE) {
                throw RuntimeException("UnSupport ${baseDevice.entityType}")
            }
            val arrayList = ArrayList<TimerItem>()
            // Each mesh request carries the slot number in item_no, so params is changed in place
            // before every attempt.
            for (itemNo in 0 until 8) {
                params["item_no"] = itemNo
                var response: CommandResponse? = null
                // each timer slot is requested up to 3 times
                var attempt = 0
                // An exception from the device manager counts as a failed attempt. After three
                // failures, waiting 20 ms between them, the whole read stops with
                // RuntimeException.
                while (attempt < 3) {
                    response = try {
                        ServiceLocator.getDeviceManager().requestResponse(
                            baseDevice.id,
                            11,
                            2000L,
                            commandTarget == CommandTarget.WifiLocalDevice,
                            params
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (response != null) {
                        break
                    }
                    delay(20)
                    attempt++
                }
                if (response == null) {
                    throw RuntimeException("Response is null")
                }
                val data = response.data
                val deviceType = baseDevice.deviceType
                var timerItem2: TimerItem? = null
                // A slot holds a timer only when byte 0 is 1 and the top five bits of byte 1 are
                // not all zero.
                if (data[0] == 1.toByte() && (data[1].toInt() shr 3) != 0) {
                    val timerItem = TimerItem()
                    // Byte 1 packs the on/off flag in bits 3–4 and the action in bits 5–7. For
                    // example, 0x48 gives (9 and 3) = 1, so the timer is open, and action 2, which
                    // is colour mode 4.
                    timerItem.isOpen = ((data[1].toInt() shr 3) and 3) == 1
                    val actionType = (data[1].toInt() shr 5) and 7
                    val value1 = data[5].toInt() and 255
                    val value2 = data[6].toInt() and 0xff
                    val value3 = data[7].toInt() and 0xff
                    when (actionType) {
                        0 -> timerItem.mode = 0
                        1 -> timerItem.mode = 1
                        2 -> {
                            timerItem.mode = 4
                            timerItem.color = Color.rgb(value1 and 0xff, value2 and 0xff, value3 and 0xff)
                        }
                        // For device types 15, 55 and 72, action 3 is read as brightness (mode 6);
                        // for all other types it is read as warm white (mode 2). Both scale 0–255
                        // to a percent, so 128 becomes 50.
                        3 -> if (deviceType != 15 && deviceType != 55 && deviceType != 72) {
                            timerItem.mode = 2
                            timerItem.warmWhite = ((value1 and 0xff) / 255.0f * 100).roundToInt()
                        } else {
                            timerItem.mode = 6
                            timerItem.brightness = ((value1 and 0xff) / 255.0f * 100).roundToInt()
                        }
                        4 -> {
                            timerItem.mode = 3
                            // value1 is the cold share in percent and value2 the brightness. For
                            // example, 25 and 80 give brightness 80, warmWhite 60 and coldWhite
                            // 20.
                            val ratio = (value1 and 0xff) / 100.0f
                            timerItem.brightness = value2 and 0xff
                            val warm = (1 - ratio) * timerItem.brightness / 100.0f
                            timerItem.warmWhite = (warm * 100).roundToInt()
                            timerItem.coldWhite = (ratio * timerItem.brightness / 100.0f * 100).roundToInt()
                        }
                        5 -> {
                            timerItem.mode = 8
                            timerItem.pattern = value1
                            // The device's speed byte is inverted into a percent: 0 gives 100 and
                            // 255 gives 0.
                            timerItem.speed = ((1 - (value2 and 0xff) / 255.0f) * 100).roundToInt()
                            timerItem.brightness = value3 and 0xff
                        }
                    }
                    timerItem.hour = data[2].toInt() and 0xff
                    timerItem.minute = data[3].toInt() and 0xff
                    val week = data[4].toInt() and 0xff
                    // The loop fills indices 1 to 6 from bits 1 to 6 of the week byte. Index 0 is
                    // then taken from bit 0.
                    val weekdays = BooleanArray(7)
                    var day = 0
                    while (day < 6) {
                        day++
                        weekdays[day] = ((week shr day) and 1) == 1
                    }
                    weekdays[0] = (week and 1) == 1
                    timerItem.weekdays = weekdays
                    // The duration is bytes 8 and 9 combined by ByteUtils.bytesToInt, then divided
                    // by 10 with integer division.
                    timerItem.duration = ByteUtils.bytesToInt(byteArrayOf(data[8], data[9])) / 10
                    val calendar = Calendar.getInstance()
                    val nextDay = Calendar.getInstance()
                    nextDay.time = DateUtils.nextDay(calendar.time)
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH) + 1
                    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                    val nextYear = nextDay.get(Calendar.YEAR)
                    val nextMonth = nextDay.get(Calendar.MONTH) + 1
                    val nextDayOfMonth = nextDay.get(Calendar.DAY_OF_MONTH)
                    // a one-time timer runs today, or tomorrow if its time has already passed
                    if (timerItem.isOnce()) {
                        // For example, at 14:30 a one-time timer set for 14:10 gets tomorrow's
                        // date. One set for 14:30 gets today, because only a strictly earlier
                        // minute moves it to the next day.
                        if (timerItem.hour < hour) {
                            timerItem.year = nextYear
                            timerItem.month = nextMonth
                            timerItem.day = nextDayOfMonth
                        } else if (timerItem.hour == hour) {
                            if (timerItem.minute < minute) {
                                timerItem.year = nextYear
                                timerItem.month = nextMonth
                                timerItem.day = nextDayOfMonth
                            } else {
                                timerItem.year = year
                                timerItem.month = month
                                timerItem.day = dayOfMonth
                            }
                        } else {
                            timerItem.year = year
                            timerItem.month = month
                            timerItem.day = dayOfMonth
                        }
                    } else {
                        // Repeating timers carry no calendar date, so year, month and day are
                        // zeroed.
                        timerItem.year = 0
                        timerItem.month = 0
                        timerItem.day = 0
                    }
                    timerItem2 = timerItem
                }
                if (timerItem2 == null) {
                    // On devices whose version is above 1, the first empty slot ends the scan. On
                    // older devices all 8 slots are always read and empty ones are skipped.
                    if (baseDevice.version > 1) break
                } else {
                    arrayList.add(timerItem2)
                }
            }
            return arrayList.filter { it.isValid() }
        }
        // TCP_WIFI devices answer with one frame holding all slots, with a 5-second timeout and no
        // retry.
        val response2 = ServiceLocator.getDeviceManager().requestResponse(
            baseDevice.id,
            11,
            5000L,
            commandTarget == CommandTarget.WifiLocalDevice,
            params
        ) ?: throw RuntimeException("Response is null")
        val isRgbCct = baseDevice.haveOneOfThemCapability("RGB_CCT_ALL", "RGB_CCT_ONLY")
        val datas = response2.data
        val deviceType = baseDevice.deviceType
        val arrayList2 = ArrayList<TimerItem>()
        // RGB+CCT devices use 6 action bytes per slot instead of 5, so their frame is longer and
        // the check byte sits at index 93 instead of 87.
        val checkIndex = if (isRgbCct) 93 else 87
        val expected = datas[checkIndex]
        // The check byte is the sum of all bytes before checkIndex, kept to its low 8 bits. For
        // example, 0x81, 0x01, 0x02 and 0x03 sum to 135, which is stored as 0x87.
        val computed: Byte = if (datas.size < checkIndex) {
            0
        } else {
            var sum = 0
            for (i in 0 until checkIndex) {
                sum += datas[i].toInt() and 255
            }
            sum.toByte()
        }
        // The frame is accepted only with header 34 (0x22) at index 1 and a matching sum. The six
        // slots then follow from index 2, each 14 bytes long, or 15 for RGB+CCT.
        if (datas[1] == 34.toByte() && expected == computed) {
            var index = 2
            for (slot in 0 until 6) {
                val timerItem = TimerItem()
                // The first byte of each slot is 0xF0 when the timer is enabled; any other value
                // means disabled.
                timerItem.isOpen = datas[index++] == 0xF0.toByte()
                val year = datas[index++].toInt() and 255
                timerItem.month = datas[index++].toInt() and 0xff
                timerItem.day = datas[index++].toInt() and 0xff
                timerItem.hour = datas[index++].toInt() and 0xff
                timerItem.minute = datas[index++].toInt() and 0xff
                val second = datas[index++].toInt() and 0xff
                val week = datas[index++].toInt()
                val weekdays = BooleanArray(7)
                var day = 0
                while (day < 6) {
                    day++
                    weekdays[day] = ((week shr day) and 1) == 1
                }
                // TCP frames put Sunday's flag (index 0) in bit 7, while indices 1 to 6 use bits 1
                // to 6, unlike the mesh layout above.
                weekdays[0] = ((week shr 7) and 1) == 1
                timerItem.weekdays = weekdays
                // TimerActionParser fills the item's mode and values from the action bytes.
                // Non-RGB+CCT devices get 0 in place of the sixth byte.
                if (isRgbCct) {
                    TimerActionParser.parse(
                        datas[index].toInt() and 0xff,
                        datas[index + 1],
                        datas[index + 2],
                        datas[index + 3],
                        datas[index + 4],
                        datas[index + 5],
                        timerItem,
                        deviceType
                    )
                    index += 6
                } else {
                    TimerActionParser.parse(
                        datas[index].toInt() and 0xff,
                        datas[index + 1],
                        datas[index + 2],
                        datas[index + 3],
                        datas[index + 4],
                        0,
                        timerItem,
                        deviceType
                    )
                    index += 5
                }
                // The byte after the action must be 0xF0. Otherwise the slot's mode is forced to
                // 0.
                if (datas[index++] != 0xF0.toByte()) {
                    timerItem.mode = 0
                }
                // When any time field is out of range, the whole date, time and weekday set is
                // cleared. The year stays 0 in that case, because the + 2000 offset is applied
                // only to in-range slots.
                if (timerItem.year <= 255 && timerItem.month <= 12 && timerItem.day <= 31 &&
                    timerItem.hour <= 23 && timerItem.minute <= 59 && second <= 59
                ) {
                    timerItem.year = year + 2000
                } else {
                    timerItem.year = 0
                    timerItem.month = 0
                    timerItem.day = 0
                    timerItem.hour = 0
                    timerItem.minute = 0
                    timerItem.weekdays = BooleanArray(7)
                }
                arrayList2.add(timerItem)
            }
            return arrayList2.filter { it.isValid() }
        }
        // Builds a dump of the rejected frame as two-digit lower-case hex values separated by
        // spaces. An empty response leaves hex null.
        val builder = StringBuilder("")
        var hex: String? = null
        if (datas.isNotEmpty()) {
            for (b in datas) {
                val s = Integer.toHexString(b.toInt() and 0xff)
                if (s.length < 2) {
                    builder.append(0)
                }
                builder.append("$s ")
            }
            hex = builder.toString()
        }
        throw IllegalArgumentException("response parser failed: $hex")
    }

    fun getGroupById(id: Long): GroupInfo? {
        return this.homeRepository.getGroupById(id)
    }

    /**
     * Member ids that resolve to no device are dropped. A missing group, or one with null devIds,
     * gives an empty list.
     */
    fun getDevicesInGroup(id: Long): List<BaseDevice> {
        val group = this.homeRepository.getGroupById(id)
        if (group != null) {
            val devIds = group.devIds
            if (devIds != null) {
                val devices = ArrayList<BaseDevice>()
                for (devId in devIds) {
                    val device = this.getDevice(devId)
                    if (device != null) {
                        devices.add(device)
                    }
                }
                return devices
            }
        }
        return emptyList<BaseDevice>()
    }

    suspend fun getBlueMeshInfo(): DeviceInfo {
        return this.homeRepository.getBlueMeshInfo()
    }

    /** The name the music click handler uses for hasCapability. */
    fun supportsCommand(deviceId: Long, commandTarget: CommandTarget, capability: String) =
        hasCapability(deviceId, commandTarget, capability)

    /**
     * For a group, the answer comes from the group record's own capability check. For a device,
     * the local-Wi-Fi flag picks the lookup, and a missing device gives false.
     */
    fun hasCapability(deviceId: Long, commandTarget: CommandTarget, capability: String): Boolean {
        return if (commandTarget == CommandTarget.Group) {
            val findGroup = this.groupRepository.findGroup(deviceId)
            if (findGroup != null) {
                findGroup.haveCapability(capability)
            }
            else
             false
        } else {
            this.deviceRepository.findDevice(deviceId, commandTarget == CommandTarget.WifiLocalDevice)?.haveCapability(capability) == true
        }
    }
    /**
     * Requests command 37 and decodes the microphone state. Two reply layouts are accepted: 114
     * (0x72), with on/off and sensitivity only, and 117 (0x75), which adds a mode and 20 RGB
     * colours. Anything else, including a bad sum, throws RuntimeException.
     */
    suspend fun loadDeviceMicInfo(deviceId: Long, commandTarget: CommandTarget): MicInfo {
        val device = findDevice(deviceId, commandTarget)
            ?: throw IllegalArgumentException("$deviceId, $commandTarget not find device")

        // findDevice has already turned a group into its first device, so the request goes out as
        // a Device command. The TCP_WIFI check happens only after this request returns.
        val response = CommandSender.requestResponse(
            device.id,
            mapOf("version" to device.version, "isLocalOnline" to device.isLocalOnline),
            37,
            if (commandTarget == CommandTarget.Group) CommandTarget.Device else commandTarget
        ) ?: throw RuntimeException("response is null!!")
        if (device.entityType != EntityTypeEnum.TCP_WIFI.value) {
            throw IllegalArgumentException("UnSupport ${device.entityType} device!!")
        }
        val data = response.data

        var musicInfo2: MicInfo? = null
        if (data != null) {
            val map2Value = data[1].toInt() and 255
            if (map2Value == 114) {
                val expected = data[4]
                // For layout 114, the check byte at index 4 is the low 8 bits of the sum of bytes
                // 0 to 3.
                val sum: Byte = if (data.size < 4) {
                    0
                } else {
                    var total = 0
                    for (i in 0 until 4) {
                        total += data[i].toInt() and 0xff
                    }
                    total.toByte()
                }
                if (expected == sum) {
                    val isOpen = (data[2].toInt() and 0xff) == 1
                    val sensitivity = data[3].toInt() and 0xff
                    musicInfo2 = MicInfo(isOpen = isOpen, sensitivity = sensitivity)
                }
            } else if (map2Value == 117) {
                // For layout 117, the last byte is the check byte, and it covers every byte before
                // it.
                val expected = data[data.size - 1]
                val length = data.size - 1
                val sum: Byte = if (data.size < length) {
                    0
                } else {
                    var total = 0
                    for (i in 0 until length) {
                        total += data[i].toInt() and 0xff
                    }
                    total.toByte()
                }
                if (expected == sum) {
                    val isOpen = (data[2].toInt() and 0xff) == 1
                    val sensitivity = data[3].toInt() and 0xff
                    val mode = data[4].toInt() and 0xff
                    var index = 5
                    // The colours are 20 consecutive RGB triples starting at index 5, so a valid
                    // frame of this layout is at least 66 bytes long, check byte included.
                    val arrayList = ArrayList<MusicColor>(20)
                    for (i in 0 until 20) {
                        arrayList.add(
                            MusicColor(
                                data[index].toInt() and 0xff,
                                data[index + 1].toInt() and 0xff,
                                data[index + 2].toInt() and 0xff
                            )
                        )
                        index += 3
                    }
                    musicInfo2 = MicInfo(arrayList, isOpen, mode, sensitivity, true)
                }
            }
        }
        if (musicInfo2 == null) {
            throw RuntimeException("Parser failed!!")
        }
        // withColor is looked up with the caller's original id and target, so for a group it
        // reflects the group's capability rather than the first device's.
        musicInfo2.withColor = hasCapability(deviceId, commandTarget, "Device_Mic_With_Color_Capability")
        return musicInfo2
    }

    suspend fun saveWifiUrl() {
        this.deviceRepository.saveWifiUrl()
    }

    /**
     * The mode row is inserted before its items, and existing items are not deleted first.
     */
    suspend fun saveCustomSymphonyMode(customSymphonyMode: CustomSymphonyModeWithItems){
        this.customModelDao.insertSymphonyMode(customSymphonyMode.symphonyMode)
        this.customModelDao.insertSymphonyModeItems(customSymphonyMode.items)
    }

    /**
     * Packs the timers into TimerTask objects for the target's entity type and sends them. The
     * given list, unfiltered, is stored as JSON when saveSP is true. The group or device must
     * exist; otherwise the !! throws a NullPointerException.
     */
    suspend fun saveDeviceTimers(deviceId: Long, commandTarget: CommandTarget, list: List<TimerItem>, saveSP: Boolean = true) {
        withContext(Dispatchers.Default) {
            val entityType: String
            val deviceType: Int
            if (commandTarget == CommandTarget.Group) {
                val group = getGroupById(deviceId)
                entityType = group!!.entityType
                deviceType = group.deviceType
            } else {
                val device = getDevice(deviceId)
                entityType = device!!.entityType
                deviceType = device.deviceType
            }
            // Invalid items are left out of what is sent, but they still go into the stored JSON
            // below.
            val validTimers = list.filter { it.isValid() }
            val tasks = ArrayList<TimerTask>(validTimers.size)
            for (timerItem in validTimers) {
                val task = TimerTask(entityType, deviceType)
                task.hour = timerItem.hour
                task.minute = timerItem.minute
                task.second = 0
                if (entityType == EntityTypeEnum.TCP_WIFI.value) {
                    task.day = timerItem.day
                    task.month = timerItem.month
                    // TCP tasks take the year as an offset from 2000, mirroring how
                    // getDeviceTimerList adds 2000 when reading.
                    task.year = timerItem.year - 2000
                    // weekday bits: Monday..Saturday at 1..6, Sunday at 7
                    var week = if (timerItem.weekdays[1]) 2 else 0
                    if (timerItem.weekdays[0]) week += 128
                    if (timerItem.weekdays[6]) week += 64
                    if (timerItem.weekdays[5]) week += 32
                    if (timerItem.weekdays[4]) week += 16
                    if (timerItem.weekdays[3]) week += 8
                    if (timerItem.weekdays[2]) week += 4
                    task.weekday = week.toByte()
                } else if (EntityTypeEnum.PVT_MESH_DEVICE.value == entityType) {
                    // Mesh weekdays use one bit per index, with index i at bit i. For example,
                    // Sunday and Monday give 3. Only mesh tasks carry the duration.
                    var week = 0
                    for (day in timerItem.weekdays.indices) {
                        week += (if (timerItem.weekdays[day]) 1 else 0) shl day
                    }
                    task.weekday = week.toByte()
                    task.duration = timerItem.duration
                }
                val mode = timerItem.mode
                when (mode) {
                    // Mode 0 switches the light off and mode 1 switches it on.
                    0, 1 -> task.setPowerOn(mode == 1)
                    2 -> task.setBrightness(timerItem.warmWhite / 100.0f)
                    // The warm and cold percents become a cold ratio and an overall level. For
                    // example, warm 60 and cold 20 give total 80, ratio 0.25 and level 0.8. For
                    // TCP this means warm 153 and cold 51 on a 0–255 scale; for mesh it means 25
                    // and 80.
                    3 -> {
                        val cold = timerItem.coldWhite
                        val total = (timerItem.warmWhite + cold).toFloat()
                        val ratio = cold * 1.0f / total
                        val level = total / 100.0f
                        if (EntityTypeEnum.TCP_WIFI.value == task.entityType) {
                            task.setPowerOn(true)
                            task.mode = 97
                            val warmValue = Math.round((1.0f - ratio) * level * 255.0f)
                            val coldValue = Math.round(ratio * level * 255.0f)
                            val type = task.deviceType
                            // Device types 82 and 98 carry warm and cold in the first two values,
                            // and other types carry them in the fourth and fifth. Type 9 instead
                            // sends a cold percent and a total level: with 153 and 51, that is 25
                            // and 80.
                            if (type != 82 && type != 98) {
                                if (type == 9) {
                                    task.firstValue = -79
                                    // sum is 0 when both channels round to 0, and the cold share
                                    // is then sent as 0.
                                    val sum = coldValue + warmValue
                                    task.secondValue = (if (sum == 0) 0 else coldValue * 100 / sum).toByte()
                                    task.thirdValue = Math.round(sum / 255.0f * 100.0f).toByte()
                                } else {
                                    task.fourthValue = warmValue.toByte()
                                    task.fifthValue = coldValue.toByte()
                                }
                            } else {
                                task.firstValue = warmValue.toByte()
                                task.secondValue = coldValue.toByte()
                            }
                        } else if (EntityTypeEnum.PVT_MESH_DEVICE.value == task.entityType) {
                            task.mode = 4
                            task.firstValue = (ratio * 100.0f).toInt().toByte()
                            task.secondValue = Math.round(level * 100.0f).toByte()
                        }
                    }
                    // A fixed colour is sent as its red, green and blue bytes. TCP tasks use mode
                    // 97 with power on, and mesh tasks use mode 2.
                    4 -> {
                        val color = timerItem.color
                        if (EntityTypeEnum.TCP_WIFI.value == task.entityType) {
                            task.mode = 97
                            task.setPowerOn(true)
                            task.firstValue = Color.red(color).toByte()
                            task.secondValue = Color.green(color).toByte()
                            task.thirdValue = Color.blue(color).toByte()
                        } else if (EntityTypeEnum.PVT_MESH_DEVICE.value == task.entityType) {
                            task.mode = 2
                            task.firstValue = Color.red(color).toByte()
                            task.secondValue = Color.green(color).toByte()
                            task.thirdValue = Color.blue(color).toByte()
                        }
                    }
                    // Only TCP tasks get values here: the colour's red, green and blue, plus warm
                    // white as the fourth value.
                    5 -> {
                        val color = timerItem.color
                        val white = timerItem.warmWhite
                        task.action = 1
                        if (EntityTypeEnum.TCP_WIFI.value == task.entityType) {
                            task.mode = 97
                            task.setPowerOn(true)
                            task.firstValue = Color.red(color).toByte()
                            task.secondValue = Color.green(color).toByte()
                            task.thirdValue = Color.blue(color).toByte()
                            task.fourthValue = white.toByte()
                        }
                    }
                    // Brightness percent is passed to setBrightness as a 0–1 fraction. TCP tasks
                    // also switch the power on.
                    6 -> {
                        val brightness = timerItem.brightness
                        if (task.entityType == EntityTypeEnum.TCP_WIFI.value) {
                            task.setPowerOn(true)
                            task.setBrightness(brightness / 100.0f)
                        } else if (task.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                            task.setBrightness(brightness / 100.0f)
                        }
                    }
                    8 -> {
                        var pattern = timerItem.pattern
                        if (entityType == EntityTypeEnum.TCP_WIFI.value) {
                            // TCP pattern numbers are offset by 36 from the stored pattern index.
                            pattern = timerItem.pattern + 36
                        }
                        val speed = timerItem.speed / 100.0f
                        val brightness = timerItem.brightness
                        if (EntityTypeEnum.TCP_WIFI.value == task.entityType) {
                            task.setPowerOn(true)
                            task.mode = pattern
                            // On most TCP devices a higher speed gives a lower byte: speed 1.0
                            // gives 1 and speed 0 gives 31. Types 161 and 162 use the
                            // NumberUtils.mapRange result instead, and type 162 also sends mode 37
                            // with the pattern in the second value.
                            var speedValue = (31 - Math.round(30.0f * speed)).toByte()
                            val type = task.deviceType
                            if (type == 161) {
                                speedValue = Math.round(NumberUtils.mapRange(0.0f, 1.0f, 1.0f, 100.0f, speed)).toByte()
                            } else if (type == 162) {
                                speedValue = Math.round(NumberUtils.mapRange(0.0f, 1.0f, 1.0f, 100.0f, speed)).toByte()
                                task.mode = 37
                                task.secondValue = pattern.toByte()
                            }
                            task.firstValue = speedValue
                        } else if (EntityTypeEnum.PVT_MESH_DEVICE.value == task.entityType) {
                            task.mode = 5
                            task.firstValue = pattern.toByte()
                            // Mesh speed is sent inverted, as (1 − speed) mapped onto 0–255, next
                            // to the pattern and brightness.
                            task.secondValue = NumberUtils.mapRange(0.0f, 1.0f, 0.0f, 255.0f, 1.0f - speed).toInt().toByte()
                            task.thirdValue = brightness.toByte()
                        }
                    }
                    // Modes 9 and 10 exist only on TCP_WIFI, with task modes 161 and 162. Start
                    // and end brightness percents are scaled to 0–255, so 50 becomes 127; the
                    // duration is sent as one byte.
                    9 -> {
                        val startBrightness = timerItem.startBrightness
                        val endBrightness = timerItem.endBrightness
                        val duration = timerItem.duration
                        if (task.entityType != EntityTypeEnum.TCP_WIFI.value) {
                            throw IllegalArgumentException("${task.entityType} UnSupport Sunrise")
                        }
                        task.setPowerOn(true)
                        task.mode = 161
                        task.firstValue = duration.toByte()
                        task.secondValue = (startBrightness / 100.0f * 255.0f).toInt().toByte()
                        task.thirdValue = (endBrightness / 100.0f * 255.0f).toInt().toByte()
                    }
                    10 -> {
                        val startBrightness = timerItem.startBrightness
                        val endBrightness = timerItem.endBrightness
                        val duration = timerItem.duration
                        if (task.entityType != EntityTypeEnum.TCP_WIFI.value) {
                            throw IllegalArgumentException("${task.entityType} UnSupport Sunrise")
                        }
                        task.setPowerOn(true)
                        task.mode = 162
                        task.firstValue = duration.toByte()
                        task.secondValue = (startBrightness / 100.0f * 255.0f).toInt().toByte()
                        task.thirdValue = (endBrightness / 100.0f * 255.0f).toInt().toByte()
                    }
                    else -> {
                    }
                }
                // The enabled flag becomes the action byte: 240 (0xF0) or 15 (0x0F) for TCP, and 1
                // or 2 for mesh. This replaces any action set by the mode branches above.
                val isOpen = timerItem.isOpen
                if (EntityTypeEnum.TCP_WIFI.value == task.entityType) {
                    task.action = if (isOpen) 240 else 15
                } else if (EntityTypeEnum.PVT_MESH_DEVICE.value == task.entityType) {
                    task.action = if (isOpen) 1 else 2
                }
                tasks.add(task)
            }
            // TCP tasks go out together in one call, local when the resolved device is online
            // locally. Mesh tasks go out one slot at a time.
            if (entityType == EntityTypeEnum.TCP_WIFI.value) {
                val device2 = findDevice(deviceId, commandTarget)
                CommandSender.sendTimerTasks(deviceId, tasks, device2 != null && device2.isLocalOnline, commandTarget)
            } else if (entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                savePvtMeshTasks(deviceId, commandTarget, tasks)
            }
            if (saveSP) {
                // The key matches the one addTimer, updateTimer and deleteTimer read, so this
                // stored list is the source for later edits.
                AppPrefs.putString("${deviceId}TIMER_LIST", GsonHelper.instance.toJsonList(list))
            }
        }
    }

    suspend fun updateTimer(
        deviceId: Long,
        timerItem: TimerItem,
        commandTarget: CommandTarget
    ) {
        // Replaces the stored timer with the same id by the given item and resends the whole list.
        // If no stored timer matches, nothing is sent or saved.
        withContext(Dispatchers.Default) {
            val string = AppPrefs.getString("${deviceId}TIMER_LIST", "")
            val timers = GsonHelper.instance.fromJsonList(string, TimerItem::class.java)
            val timerItem2 = timers.firstOrNull { it.id == timerItem.id }
            if (timerItem2 != null) {
                // indexOf locates the match through TimerItem's equality, which may differ from
                // the id test used to find it.
                timers[timers.indexOf(timerItem2)] = timerItem
                saveDeviceTimers(deviceId, commandTarget, timers)
            }
        }
    }

    /** Appends the timer to the stored list and sends the whole list again. */
    suspend fun addTimer(deviceId: Long, timerItem: TimerItem, commandTarget: CommandTarget) {
        withContext(Dispatchers.Default) {
            val string = AppPrefs.getString("${deviceId}TIMER_LIST", "")
            val timers = GsonHelper.instance.fromJsonList(string, TimerItem::class.java)
            // The whole stored list is resent, not just the new timer, because saveDeviceTimers
            // always sends every valid timer at once.
            timers.add(timerItem)
            saveDeviceTimers(deviceId, commandTarget, timers)
        }
    }

    /** Removes the stored timer with this id and sends the rest again; an unknown id changes nothing. */
    suspend fun deleteTimer(deviceId: Long, timerId: String, commandTarget: CommandTarget) {
        withContext(Dispatchers.Default) {
            val string = AppPrefs.getString("${deviceId}TIMER_LIST", "")
            val timers = GsonHelper.instance.fromJsonList(string, TimerItem::class.java)
            // Timers here are matched by uuid, while updateTimer matches by id.
            if (timers.removeAll { it.uuid == timerId }) {
                saveDeviceTimers(deviceId, commandTarget, timers)
            }
        }
    }

    /**
     * Sends each mesh task as its own command with index 0, 1, 2 and so on, 80 ms apart. Slots
     * past the list's end up to index 7 are then sent empty, so older timers are overwritten; a
     * list of 8 or more sends no empty slots.
     */
    suspend fun savePvtMeshTasks(deviceId: Long, commandTarget: CommandTarget, list: List<TimerTask>) {
        var i = 0
        for (task in list) {
            val next = i + 1
            task.index = i
            CommandSender.sendTimerTasks(deviceId, listOf(task), target = commandTarget)
            delay(80)
            i = next
        }
        // the remaining slots up to 8 are sent as empty tasks
        for (index in list.size until 8) {
            val emptyTask = TimerTask(EntityTypeEnum.PVT_MESH_DEVICE.value, 0)
            emptyTask.index = index
            CommandSender.sendTimerTasks(deviceId, listOf(emptyTask), target = commandTarget)
            delay(80)
        }
    }

    /** A saved custom mode of the entity type with its colours, or null when there is none. */
    suspend fun getCustomMode(entityType: String, uniId: String): CustomModeWithColors? =
        withContext(Dispatchers.IO) { customModelDao.getLightMode(entityType, uniId) }

    /**
     * Updates or inserts the mode row, then replaces its colours. The old colour rows for the
     * uniId are deleted before the new ones are inserted, so no stale colours remain.
     */
    suspend fun saveLightMode(lightMode: CustomModeWithColors, isUpdate: Boolean) {
        if (isUpdate) {
            this.customModelDao.updateLightMode(lightMode.customModeItem)
        } else {
            this.customModelDao.insertLightMode(lightMode.customModeItem)
        }
        this.customModelDao.deleteLightModeColors(lightMode.customModeItem.uniId)
        this.customModelDao.insertLightModeColors(lightMode.colors)
    }
    /**
     * Sends command 9 with the colour-order value and the entity-specific wiring code, then copies
     * both into the device's custom attributes. An unknown device id throws
     * IllegalArgumentException before anything is sent.
     */
    suspend fun setDeviceWiringType(deviceId: Long, sortingType: SortingType, wiringType: WiringType) {
        val device = this.deviceRepository.getDevice(deviceId)
        if (device == null) {
            throw IllegalArgumentException("$deviceId not found")
        } else {
            val sortValue = sortingType.sortValue
            val map2Code = WiringType.Companion.map2Code(device.entityType, wiringType)
            // Devices on the local Wi-Fi are addressed with the local target, and all others with
            // the cloud Device target.
            val commandTarget = if (device.isLocalWifiDevice) CommandTarget.WifiLocalDevice else CommandTarget.Device
            // The command object comes from a pool, so it is handed back with recycle once its
            // fields have been used for sending.
            val obtain = CommandWrap.obtain(deviceId, 9, mapOf("sort_type" to sortValue, "wiring_type" to map2Code), commandTarget)
            // Dispatches on the target stored in the pooled command. Any target other than Group,
            // Device or WifiLocalDevice is not sent.
            when (obtain.target) {
                CommandTarget.Group -> {
                    GroupManager.instance.sendCommand(obtain.deviceId, obtain.commandId, obtain.params, ZGSendCommandMode.ZGSendCommandModeAuto)
                }

                CommandTarget.Device, CommandTarget.WifiLocalDevice -> {
                    ServiceLocator.getDeviceManager().sendCommand(obtain.deviceId, obtain.target == CommandTarget.WifiLocalDevice, obtain.commandId, obtain.params, false, ZGSendCommandMode.ZGSendCommandModeAuto)
                }

                else -> {
                }
            }
            CommandWrap.recycle(obtain)
            try {
                // The attributes are written back only after the command has gone out, whatever
                // the device answered.
                val customAttr = device.customAttr
                customAttr["rgb_sort"] = sortValue
                customAttr["wiring_type"] = map2Code
                this.deviceRepository.updateCustomAttr(deviceId, customAttr)
            } catch (e: Exception) {
                // failures to persist the attributes are ignored
            }
        }
    }

}
