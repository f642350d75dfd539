/*
 * Carries one BaseDevice as an event value, with equality and hashing taken from that device.
 */
package welrerio.smartapp.core.device.data

data class DeviceUpdateEvent(val device: BaseDevice)
