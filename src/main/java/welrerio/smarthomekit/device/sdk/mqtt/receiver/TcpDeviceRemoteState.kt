/*
 * Carries a device's online flag and state text; devId sits outside the constructor, so equals,
 * hashCode and toString ignore it.
 */
package welrerio.smarthomekit.device.sdk.mqtt.receiver

import androidx.annotation.Keep

@Keep
data class TcpDeviceRemoteState(
    val online: Boolean, val state: String
) {
    var devId: Long = 0

    override fun toString(): String {
        return "TcpDeviceRemoteState(online=${online}, state=${state})"
    }
}
