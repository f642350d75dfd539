/*
 * Builds BaseDevice instances from raw device data by asking DeviceCollect for the class
 * registered for an entity type and product id, then calling a matching constructor by reflection.
 * When no class is registered, the constructor is missing or construction throws, each builder
 * returns an UnKnowDevice instead, so callers always get a non-null device.
 */
package welrerio.smartapp.core.device.data

import app.home.model2.GroupDetail
import welrerio.smartapp.core.device.data.local.LocalWifiDevice
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

/**
 * Calls the registered class's (Int, String) constructor with product id and mac; a null class
 * gives an UnKnowDevice built from the same three values.
 */
fun buildDevice(entityType: String, productId: Int, mac: String): BaseDevice {
    return try {
        DeviceCollect.getDeviceClass(entityType, productId)
            ?.getConstructor(Int::class.java, String::class.java)
            ?.newInstance(productId, mac) ?: UnKnowDevice(entityType, productId, mac)
    } catch (e: Exception) {
        // getConstructor's NoSuchMethodException and any failure inside the constructor end up
        // here and are only logged.
        e.printStackTrace()
        UnKnowDevice(entityType, productId, mac)
    }
}

fun buildLocalWifiDevice(localWifiDevice: LocalWifiDevice): BaseDevice {
    return try {
        // Local Wi-Fi devices are always looked up under the TCP_WIFI entity type.
        val constructor =
            DeviceCollect.getDeviceClass(EntityTypeEnum.TCP_WIFI.value, localWifiDevice.productId)
                ?.getConstructor(LocalWifiDevice::class.java)
        // The no-class fallback uses product id -1 and keeps the local IP and module id as self
        // attributes.
        constructor?.newInstance(localWifiDevice) ?: UnKnowDevice(
            localWifiDevice.mac, EntityTypeEnum.TCP_WIFI.value, -1,
            mapOf(
                Pair(SelfAttrKey.LOCAL_IP, localWifiDevice.localIp),
                Pair(SelfAttrKey.MODULE_ID, localWifiDevice.moduleID)
            )
        )
    } catch (e: Exception) {
        e.printStackTrace()
        // The three-argument constructor used here does not carry the local IP or module id over.
        UnKnowDevice(EntityTypeEnum.TCP_WIFI.value, -1, localWifiDevice.mac)
    }
}

/**
 * Same reflective lookup as above, but the device class must declare a constructor taking
 * GroupDetail.
 */
fun buildDevice(device: GroupDetail): BaseDevice {
    // The GroupDetail title serves as the entity type and its state as the product id.
    return try {
        DeviceCollect.getDeviceClass(device.title, device.state)
            ?.getConstructor(GroupDetail::class.java)
            ?.newInstance(device)
            ?: UnKnowDevice(device)
    } catch (e: Exception) {
        e.printStackTrace()
        UnKnowDevice(device)
    }
}

/**
 * Always builds an UnKnowDevice, with the message map becoming its self attributes.
 */
fun buildLocalWifiDevice(mac: String, deviceMessage: Map<String, Any>): BaseDevice {
    return UnKnowDevice(mac, EntityTypeEnum.TCP_WIFI.value, -1, deviceMessage)
}
