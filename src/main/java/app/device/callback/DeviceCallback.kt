package app.device.callback

import app.home.model2.GroupDetail
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback

/**
 * The steps of a Wi-Fi light's activation (WifiActivator), run one after the other by the bind
 * screen: [onError] makes sure of the Bluetooth link (Bluetooth mode only), [onConnected] reads
 * the light's module data, [onDisconnected] hands it the router and the cloud server, [onStatusChanged]
 * finds it again on the router's network, [onStateLoaded] registers it with the cloud and
 * [onDestroy] ends the activation.
 */
interface DeviceCallback {
    fun onError(callback: ApiVoidCallback)

    fun onConnected(callback: ApiVoidCallback)

    fun onDisconnected(callback: ApiVoidCallback)

    fun onStatusChanged(callback: ApiVoidCallback)

    fun onStateLoaded(callback: ApiValueCallback<GroupDetail>)

    fun onDestroy()
}
