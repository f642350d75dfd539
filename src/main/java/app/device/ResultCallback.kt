/*
 * Turns an ApiVoidCallback into the resumption of a coroutine suspended for Unit. Success resumes
 * it normally. An error resumes it with an SDKException built from the code and message, which the
 * caller throws.
 */
package app.device

import app.server.callback.ApiVoidCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException

class ResultCallback(private val continuation: CancellableContinuation<Unit>) : ApiVoidCallback {

    override fun onError(i: Int, error: String) {
        val exception = SDKException(i, error)
        this.continuation.resumeWith(Result.failure(exception))
    }

    override fun onSuccess() {
        this.continuation.resume(Unit)
    }

}
