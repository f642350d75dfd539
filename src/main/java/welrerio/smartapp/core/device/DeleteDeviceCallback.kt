/*
 * Wraps an API callback so a successful delete also removes the device with devId from the
 * manager's local list and republishes that list before success is forwarded; errors pass straight
 * through.
 */
package welrerio.smartapp.core.device

import app.device.DeviceManager
import app.server.callback.ApiVoidCallback

class DeleteDeviceCallback(
    val manager: DeviceManager,
    val callback: ApiVoidCallback,
    val devId: Long
) : ApiVoidCallback {
    override fun onError(errorCode: Int, errorMessage: String?) {
        callback.onError(errorCode, errorMessage)
    }

    override fun onSuccess() {
        manager.localDevices.removeAll { it.id == devId }
        manager.setLocalDevices(manager.localDevices)
        callback.onSuccess()
    }
}
