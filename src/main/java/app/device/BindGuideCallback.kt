/*
 * Turns an ApiValueCallback into the resumption of a suspended coroutine. Success resumes it with
 * the DeviceBindGuide. An error resumes it with an SDKException built from the code and message,
 * so the suspending caller throws.
 */
package app.device

import app.server.callback.ApiValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide

class BindGuideCallback(private val continuation: CancellableContinuation<DeviceBindGuide>) : ApiValueCallback<DeviceBindGuide> {

    override fun onError(i: Int, error: String) {
        val exception = SDKException(i, error)
        this.continuation.resumeWith(Result.failure(exception))
    }

    override fun onSuccess(value: DeviceBindGuide) {
        this.continuation.resume(value)
    }
}
