/*
 * Stores a newly identified Wi-Fi device in the database, taking the product ID from byte 1 and
 * the version from byte 10 of the raw response. It then replaces the matching list entry with a
 * device rebuilt from that row that carries the given state.
 */
package welrerio.smartapp.core.device

import app.device.DeviceManager
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.buildLocalWifiDevice
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import app.device.model.DeviceSnapshot

suspend fun DeviceManager.saveToDbThenUpdateList(
    device: BaseDevice,
    sourceData: ByteArray,
    ip: String,
    state: DeviceSnapshot
) {
    val moduleId = device.getSelfAttrValue("moduleID") as? String ?: ""
    // Bytes are read unsigned, so 0xFF gives 255 rather than -1; sourceData must hold at least 11
    // bytes.
    val rawType = sourceData[1].toUByte().toInt()
    val channel = sourceData[10].toUByte().toInt()
    val mac = device.mac
    val db = wifiDeviceDao
    val dbDevice2 = LocalWifiDevice(
        mac = mac,
        productId = rawType,
        moduleID = moduleId,
        firmwareVer = "",
        localIp = ip,
        customData = mutableMapOf(),
        // default name: last five characters of the MAC
        name = mac.substring(mac.length - 5),
        version = channel
    )
    db.insert(dbDevice2)
    val index = localDevices.indexOf(device)
    if (index >= 0) {
        val newDevice = buildLocalWifiDevice(dbDevice2)
        newDevice.deviceState = state
        localDevices.set(index, newDevice)
        setLocalDevices(localDevices)
    }
}
