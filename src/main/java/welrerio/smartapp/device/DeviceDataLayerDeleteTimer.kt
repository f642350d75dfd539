/*
 * Removes a timer by id from a device's cached list and saves the rest through saveTimerList.
 */
package welrerio.smartapp.device

import app.control.model.TimerItem
import app.data.AppPrefs
import wifi.util.GsonHelper
import welrerio.smartapp.core.CommandTarget

suspend fun DeviceDataLayer.deleteTimer(
    id: Long,
    timerId: String,
    commandTarget: CommandTarget
) {
    val key = "${id}TIMER_LIST"
    val timeListJson = AppPrefs.getInstance().getString(key, "")
    val list = GsonHelper.getInstance().fromJsonList(timeListJson, TimerItem::class.java)
    // Every entry with that id is removed; with an unknown id the list is still saved unchanged.
    list.removeAll { it.id == timerId }
    saveTimerList(id, commandTarget, list)
}
