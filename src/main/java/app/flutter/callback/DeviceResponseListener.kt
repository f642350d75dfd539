/*
 * Receives a device's ActionPayload response; DeviceControlPlugin forwards each one to Flutter.
 */
package app.flutter.callback

import app.device.channel.ActionPayload

interface DeviceResponseListener {
    fun onDeviceResponse(deviceResponse: ActionPayload)
}
