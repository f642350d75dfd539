package welrerio.smartapp.device.add.viewmodels

import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs [block] in a child scope; an exception it throws goes to the view model's error handling
 * instead of ending the caller's coroutine.
 */
internal suspend fun ErrorHandlingViewModel.whenHasException(block: suspend CoroutineScope.() -> Unit) {
    try {
        coroutineScope { block() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        handleError(e)
    }
}
