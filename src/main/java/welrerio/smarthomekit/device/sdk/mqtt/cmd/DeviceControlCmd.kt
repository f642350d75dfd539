/*
 * Serialized as one element of the device.hex body array.
 */
package welrerio.smarthomekit.device.sdk.mqtt.cmd

data class DeviceControlCmd(
    val id: Long,
    val opCode: String? = null,
    val value: String
)
