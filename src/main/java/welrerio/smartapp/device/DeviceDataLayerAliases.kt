package welrerio.smartapp.device

import app.color.convert.ColorModeEncoder
import app.command.SceneListener
import app.control.model.DeviceMicInfo
import app.control.model.TimerItem
import app.data.ServiceLocator
import app.device.DeviceManager
import app.group.data.GroupInfo
import app.model.NamedBytes
import app.persistence.dao.CustomModeAndModeColor
import app.persistence.dao.CustomSymphonyMode
import app.persistence.dao.CustomSymphonyModeAndModeItem
import app.persistence.dao.LightCustomModeItem
import app.persistence.dao.ModeColorItem
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

// The names the device data layer and the control screens use for members that the model,
// persistence and command classes hold under other names.

var TimerItem.coldWhite: Int
    get() = white
    set(value) { white = value }

/** The built-in function (pattern) number of a function action. */
var TimerItem.pattern: Int
    get() = scene
    set(value) { scene = value }

var TimerItem.isOpen: Boolean
    get() = enabled
    set(value) { enabled = value }

var TimerItem.weekdays: BooleanArray
    get() = repeatDays
    set(value) { repeatDays = value }

fun TimerItem.isOnce(): Boolean = isNoRepeat()

val LightCustomModeItem.uniId: String
    get() = uniID

val CustomSymphonyMode.uniId: String
    get() = uniID

val CustomModeAndModeColor.colors: List<ModeColorItem>
    get() = modeColorItems

val CustomSymphonyModeAndModeItem.symphonyMode: CustomSymphonyMode
    get() = customSymphonyMode

val CustomSymphonyModeAndModeItem.items: List<CustomSymphonyModeItem>
    get() = customSymphonyModeItems

/** The command code of a reply, e.g. "E9" for a mesh clock reply. */
val NamedBytes.commandCode: String?
    get() = name

/** The microphone info carries colours when the device has the mic-with-colour capability. */
var DeviceMicInfo.withColor: Boolean
    get() = saveColorAble
    set(value) { saveColorAble = value }

/** A group is represented by its first device, so it has that device's type (0 when empty). */
val GroupInfo.deviceType: Int
    get() = devIds.firstOrNull()?.let { ServiceLocator.getDeviceRepository().getDevice(it)?.deviceType } ?: 0

fun HomeRepository.getGroupById(id: Long): GroupInfo? = ServiceLocator.getGroupRepository().findGroup(id)

/** Asks the device for a reply to one command and waits at most timeout milliseconds. */
suspend fun SceneListener.requestResponse(
    deviceId: Long, commandId: Int, timeout: Long, localMode: Boolean, params: Map<String, Any?>?
): NamedBytes? = (this as DeviceManager).queryState(deviceId, commandId, timeout, localMode, params)

fun SceneListener.sendCommand(
    devId: Long, local: Boolean, cmdId: Int, param: Map<String, Any>, isOn: Boolean, mode: ZGSendCommandMode
) = (this as DeviceManager).sendCommand(devId, local, cmdId, param, isOn, mode)

/** Reads one timer slot's action bytes into the item. */
fun ColorModeEncoder.parse(
    colorMode: Int, red: Byte, green: Byte, blue: Byte, param4: Byte, param5: Byte, timerItem: TimerItem, subModeByte: Int
) = applyColorState(colorMode, red, green, blue, param4, param5, timerItem, subModeByte)

/** Writes the timers to the light; saveSP also keeps the list in the preferences. */
suspend fun DeviceDataLayer.saveTimerList(deviceId: Long, commandTarget: CommandTarget, list: List<TimerItem>, saveSP: Boolean = true) =
    saveDeviceTimers(deviceId, commandTarget, list, saveSP)

/** Reads the timers back from the light. */
suspend fun DeviceDataLayer.sendToDevice(baseDevice: BaseDevice, commandTarget: CommandTarget): List<TimerItem> =
    getDeviceTimerList(baseDevice, commandTarget)
