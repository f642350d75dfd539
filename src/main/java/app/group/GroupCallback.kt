/*
 * Bridges an ApiVoidCallback to a suspended coroutine: success resumes it with Unit, and an error
 * resumes it by throwing an APPCoreException that holds the code and message.
 */
package app.group

import app.server.callback.ApiVoidCallback
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.APPCoreException

class GroupCallback(private val continuation: CancellableContinuation<Unit>) : ApiVoidCallback {
    override fun onSuccess() {
        continuation.resumeWith(Result.success(Unit))
    }

    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(APPCoreException(code, error))
    }
}
