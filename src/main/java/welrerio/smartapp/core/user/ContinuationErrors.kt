package welrerio.smartapp.core.user

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException

/**
 * Resumes with an SDKException carrying the cloud's error code and message.
 */
internal fun <T> CancellableContinuation<T>.resumeWithError(error: String, code: Int) {
    resumeWithException(SDKException(code, error))
}
