/*
 * Helpers that resume a suspended coroutine with a Resource wrapping either the value or the
 * exception. Each continuation may be resumed only once.
 */
package app.result

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class ResultEmitter<T, R> {
    fun resumeWithError(continuation: Continuation<Resource<R>>, exception: Exception) {
        continuation.resume(Resource.Error(exception))
    }

    fun resumeWithSuccess(continuation: Continuation<Resource<R>>, data: R) {
        continuation.resume(Resource.Success(data))
    }
}
