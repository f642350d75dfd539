package welrerio.smartapp.device.control

import androidx.lifecycle.LiveData
import app.base.BaseActivity2
import app.control.model.FunctionListItem
import app.control.model.TimerItem
import app.control.viewmodel.CustomModeEditViewModel
import welrerio.smartapp.base.ui.ZenngeTimerPick
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.device.DeviceDataLayer
import java.util.Calendar

// The names the timer and mode screens use for members that the model, view model and view
// classes hold under other names.

/** Sunrise (9) and sunset (10) timers run at a fixed time and have no weekday picker. */
val TimerItem.isSunTimer: Boolean
    get() = colorMode == 9 || colorMode == 10

var TimerItem.weekSelect: BooleanArray
    get() = repeatDays
    set(value) { repeatDays = value }

/** 0 off, 1 on, 2 warm, 3 CCT, 4 RGB, 5 RGBW, 6 brightness, 8 function, 9 sunrise, 10 sunset. */
var TimerItem.actionType: Int
    get() = colorMode
    set(value) { colorMode = value }

var TimerItem.warmLevel: Int
    get() = warmWhite
    set(value) { warmWhite = value }

var TimerItem.coolLevel: Int
    get() = white
    set(value) { white = value }

/** The function (pattern) number of a function action. */
var TimerItem.currentValue: Int
    get() = scene
    set(value) { scene = value }

/** The brightness in percent that a function action runs at. */
var TimerItem.level: Int
    get() = brightness
    set(value) { brightness = value }

/** The first brightness of a sunrise or sunset, 0..255. */
var TimerItem.beginning: Int
    get() = startBrightness
    set(value) { startBrightness = value }

/** The last brightness of a sunrise or sunset, 0..255. */
var TimerItem.ending: Int
    get() = endBrightness
    set(value) { endBrightness = value }

fun TimerItem.isOneTime(): Boolean = isNoRepeat()

val CustomModeEditViewModel.timeItem: LiveData<TimerItem>
    get() = editingItem

val CustomModeEditViewModel.deviceId: Long
    get() = id

fun DeviceDataLayer.getDevice(deviceId: Long, target: CommandTarget): BaseDevice? = findDevice(deviceId, target)

fun FunctionListItem.Companion.defaultItems(): List<FunctionListItem> = getFunctionItems()

fun FunctionListItem.Companion.christmasItems(): List<FunctionListItem> = getChristmasFunctionItems()

fun ZenngeTimerPick.setOnTimerChangeListener(listener: (Calendar) -> Unit) {
    onTimerChangeListener = listener
}

/** Observes the data for as long as the screen lives. */
fun <T> BaseActivity2.observeLiveData(data: LiveData<T>, action: (T) -> Unit) {
    data.observe(action)
}

fun <T> BaseActivity2.observe(data: LiveData<T>, action: (T) -> Unit) {
    data.observe(action)
}

fun welrerio.smartapp.base.ui.ZenngeControlSeekBar.setProgress(value: Int) {
    progress = value
}

fun app.colorful.adapter.TimerListAdapter.setItems(timers: List<TimerItem>) {
    items = timers
}

fun DeviceDataLayer.getSymphonyDao(): app.persistence.dao.ModeDao = symphonyDao

/** The dialog factory under the name the timer screen reads it by. */
val app.control.function.ui.ModeSelectorDialog.Factory.FACTORY: app.control.function.ui.ModeSelectorDialog.Factory
    get() = this

/** A list entry with its text and the message that identifies it. */
fun BottomDialogItem(text: String, macroMsg: android.os.Message): app.colorful.dialog.BottomDialogItem =
    app.colorful.dialog.BottomDialogItem(0, text, macroMsg)

/** A list entry; the item type is not kept, entries are told apart by their message. */
fun BottomDialogItem(icon: Int, name: String, tag: android.os.Message, type: Int): app.colorful.dialog.BottomDialogItem =
    app.colorful.dialog.BottomDialogItem(icon, name, tag)

/** A scene picture: the user (or slot) id, its name, the file name (md5) and its format. */
fun SceneItem(userUniId: String, nickname: String = "", md5: String = "", suffix: String = ""): app.persistence.dao.SceneItem =
    app.persistence.dao.SceneItem(sceneName = nickname, userUniId = userUniId, fileMd5 = md5, fileFormat = suffix)

/** The file name a scene picture is saved under. */
val app.persistence.dao.SceneItem.md5: String
    get() = fileMd5

fun welrerio.smartapp.base.ui.BottomListDialog.Companion.newInstance(items: List<app.colorful.dialog.BottomDialogItem>): welrerio.smartapp.base.ui.BottomListDialog =
    newInstance(ArrayList(items))

/** The list's click listener as a function. */
var welrerio.smartapp.base.ui.BottomListDialog.onItemClickListener: ((app.colorful.dialog.BottomDialogItem) -> Unit)?
    get() = itemClickListener?.let { listener -> { item: app.colorful.dialog.BottomDialogItem -> listener.onItemClick(item) } }
    set(value) {
        itemClickListener = value?.let { action -> welrerio.smartapp.base.ui.BottomListDialog.ItemClickListener { action(it) } }
    }
