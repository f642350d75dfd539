package app.base

import java.util.concurrent.CancellationException
import welrerio.smartapp.core.exception.AppExceptionHandler

open class ErrorHandlingViewModel : EventViewModel() {

    /**
     * Ignores cancellation; any other exception is printed and passed to [AppExceptionHandler].
     */
    open fun handleError(e: Exception) {
        // Cancellation is normal coroutine teardown, so it is neither logged nor shown.
        if (e is CancellationException) {
            return
        }
        e.printStackTrace()
        // Called before the global handler so loading state is updated before the error is
        // reported.
        requestLoading()
        AppExceptionHandler.handelException(e)
    }
}
