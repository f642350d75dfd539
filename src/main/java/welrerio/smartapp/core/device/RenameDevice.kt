/*
 * Renames a local Wi-Fi device by updating its database row. It then rebuilds the in-memory device
 * from that row, keeping its current state, puts it at the same list position and republishes the
 * list.
 */
package welrerio.smartapp.core.device

import app.device.DeviceManager
import welrerio.smartapp.core.device.data.buildLocalWifiDevice
import welrerio.smartapp.utils.ext.runOnUi
import app.server.callback.ApiVoidCallback

suspend fun DeviceManager.renameDevice(
    devId: Long,
    isLocalDevice: Boolean,
    name: String,
    callback: ApiVoidCallback
) {
    val device = findDevice(devId, isLocalDevice)
    if (device == null) {
        // Only this not-found error is posted to the UI thread; the later error and success calls
        // run in the caller's context.
        runOnUi {
            callback.onError(
                -1,
                "$devId local device not exist"
            )
        }
        return
    }
    val dbDevice = wifiDeviceDao.getDevice(device.mac)
    if (dbDevice == null) {
        callback.onError(-1, "$devId local device not exist")
        return
    }
    val newDBDevice = dbDevice.copy(
        name = name
    )
    wifiDeviceDao.update(newDBDevice)
    val index: Int = localDevices.indexOf(device)
    val newDevice = buildLocalWifiDevice(newDBDevice)
    newDevice.deviceState = device.deviceState
    localDevices[index] = newDevice
    this.setLocalDevices(localDevices)
    callback.onSuccess()
}
