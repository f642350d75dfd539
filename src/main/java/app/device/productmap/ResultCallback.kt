/*
 * Adapts a void server callback to a coroutine, so an error resumes it with an SDKException and
 * success runs successAction before resuming with Unit.
 */
package app.device.productmap

import app.server.callback.ApiVoidCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import welrerio.smartapp.core.exception.SDKException

class ResultCallback(
    private val continuation: Continuation<Unit>,
    private val finishOnSuccess: Boolean = true,
    private val successAction: () -> Unit = {}
) : ApiVoidCallback {
    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(SDKException(code, error))
    }

    override fun onSuccess() {
        successAction()
        // With finishOnSuccess false, success only runs successAction and leaves the continuation
        // suspended, so other code must resume it.
        if (finishOnSuccess) {
            continuation.resumeWith(Result.success(Unit))
        }
    }
}
