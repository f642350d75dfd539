/*
 * Adapts the device-detail callback to a suspended coroutine, resuming it with the loaded device
 * or failing it with the error.
 */
package app.home.load

import app.home.callback.DeviceDetailCallback
import app.home.model2.DeviceInfo
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.user.resumeWithError
import kotlin.coroutines.resume

class BlueMeshCallback(
    private val continuation: CancellableContinuation<DeviceInfo>,
) : DeviceDetailCallback {
    /**
     * Passes the message and code to resumeWithError.
     */
    override fun onError(code: Int, error: String) {
        continuation.resumeWithError(error, code)
    }

    override fun onDeviceDetailLoaded(blueMeshBean: DeviceInfo) {
        continuation.resume(blueMeshBean)
    }
}
