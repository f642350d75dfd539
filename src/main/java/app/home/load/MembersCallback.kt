/*
 * Bridges the device-list callback to a suspended coroutine: the loaded summaries resume it as a
 * list, while an error passes its message and code to resumeWithError.
 */
package app.home.load

import app.home.callback.DeviceListCallback
import app.home.model2.DeviceSummary
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.user.resumeWithError
import kotlin.coroutines.resume

class MembersCallback(
    private val continuation: CancellableContinuation<List<DeviceSummary>>,
) : DeviceListCallback {
    override fun onDevicesLoaded(memberBeans: MutableList<DeviceSummary>) {
        continuation.resume(memberBeans)
    }

    override fun onError(code: Int, error: String) {
        continuation.resumeWithError(error, code)
    }
}
