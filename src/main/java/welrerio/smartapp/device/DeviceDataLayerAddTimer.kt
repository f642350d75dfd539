/*
 * Adds a timer to a device's cached timer list, sends the whole list, then reads it back from the
 * device and caches that.
 */
package welrerio.smartapp.device

import app.control.model.TimerItem
import app.data.AppPrefs
import wifi.util.GsonHelper
import kotlinx.coroutines.delay
import welrerio.smartapp.core.CommandTarget

suspend fun DeviceDataLayer.addTimer(
    id: Long,
    timerItem: TimerItem,
    commandTarget: CommandTarget
) {
    // For id 42 the key is "42TIMER_LIST", the same key deleteTimer uses.
    val key = "${id}TIMER_LIST"
    val timeListJson = AppPrefs.getInstance().getString(key, "[]")
    val list = GsonHelper.getInstance().fromJsonList(timeListJson, TimerItem::class.java)
    list.add(timerItem)
    saveTimerList(id, commandTarget, list, false)
    // Gives the device time before the read-back.
    delay(500)
    val device = findDevice(id, commandTarget) ?: throw Exception("CheckTimeListFailed")
    // a failed read-back counts as a missing list
    val timerList = try {
        sendToDevice(device, CommandTarget.Device)
    } catch (e: Exception) {
        null
    } ?: throw Exception("CheckTimeListFailed")
    // The device's reply is cached, not the list that was sent.
    AppPrefs.getInstance().putString(key, GsonHelper.getInstance().toJsonList(timerList))
}
