/*
 * Holds the string keys of a device's selfAttr map; the builders store the local IP and module id
 * under LOCAL_IP and MODULE_ID.
 */
package welrerio.smartapp.core.device.data

interface SelfAttrKey {
    companion object {
        const val LOCAL_IP = "localIP"
        const val MODULE_ID = "moduleID"
        const val UUID = "uuid"
        const val MESH_ID = "meshId"
        const val MESH_ADDRESS = "meshAddress"
        const val ROUTER_RSSI = "routerRssi"
        const val ROUTER_SSID = "routerSSID"
        const val FIRMWARE_VER = "firmwareVer"
    }
}
