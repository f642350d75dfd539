/*
 * Registers a device found by a Wi-Fi scan. It reuses the stored record for that MAC if there is
 * one, or else builds a device from the scanned IP and module ID. It then appends the device to
 * the local list, republishes the list and opens a TCP connection to the scanned IP.
 */
package welrerio.smartapp.core.device

import app.device.DeviceManager
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.device.data.buildLocalWifiDevice
import welrerio.smarthomekit.device.sdk.tcp_wifi.WifiLocalManager
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module
import device.tcp.client.LedTcpManager

suspend fun DeviceManager.initLocalDevice(scanWifiDevice: Module) {
    val dbDevice = wifiDeviceDao.getDevice(scanWifiDevice.mac)
    val newDevice: BaseDevice
    if (dbDevice == null) {
        newDevice = buildLocalWifiDevice(
            scanWifiDevice.mac,
            mapOf(
                "localIP" to scanWifiDevice.ip,
                "moduleID" to scanWifiDevice.moduleID
            )
        )
    } else {
        // A changed IP is written back to the database first, so the stored record matches what
        // the scan found.
        if (dbDevice.localIp != scanWifiDevice.ip) {
            val newDbDevice = dbDevice.copy(localIp = scanWifiDevice.ip)
            wifiDeviceDao.update(newDbDevice)
            newDevice = buildLocalWifiDevice(newDbDevice)
        } else {
            newDevice = buildLocalWifiDevice(dbDevice)
        }
    }
    localDevices.add(newDevice)
    setLocalDevices(localDevices)
    LedTcpManager.connect(
        scanWifiDevice.ip, scanWifiDevice.ip,
        WifiLocalManager.connectCallback
    )
}
