/*
 * Pairs each channel with a send mode: BLE, TCP and mesh send locally and MQTT over the internet;
 * sendCommands looks channels up by exact name.
 */
package welrerio.smartapp.flutter.bean

import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

//DEVICE message identifier (ble,mesh,etc)
enum class CommunicationChannel(val zgSendCommandMode: ZGSendCommandMode) {
    BLE(ZGSendCommandMode.ZGSendCommandModeLocal),
    TCP(ZGSendCommandMode.ZGSendCommandModeLocal),
    TLK_MESH(ZGSendCommandMode.ZGSendCommandModeLocal),
    MQTT(ZGSendCommandMode.ZGSendCommandModeInternet),
}
