/*
 * Extension functions on ErrorHandlingViewModel start coroutines in viewModelScope and pass any
 * Exception thrown by the task to an error callback, which defaults to the view model's
 * handleError.
 */
package welrerio.smartapp.base

import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
* 執行[coroutineTask]同時捕捉錯誤傳遞給[error]
 */
inline fun ErrorHandlingViewModel.launch(crossinline coroutineTask: suspend () -> Unit, noinline error: (Exception) -> Unit = this::handleError) {
    viewModelScope.launch {
        try {
            coroutineTask()
        } catch (e: CancellationException) {
            // Rethrowing cancellation keeps a cancelled scope from being reported through error,
            // so clearing the view model stops the coroutine quietly.
            throw e
        } catch (e: Exception) {
            error(e)
        }
    }
}


/**
* 執行[coroutineTask]同時捕捉錯誤傳遞給[error]
 */
inline fun ErrorHandlingViewModel.launchWithJob(crossinline coroutineTask: suspend () -> Unit, noinline error: (Exception) -> Unit = this::handleError): Job {
    // Returns the launched Job so the caller can cancel or join the task.
    return viewModelScope.launch {
        try {
            coroutineTask()
        } catch (e: Exception) {
            error(e)
        }
    }
}

/**
* 執行[coroutineTask]同時捕捉錯誤傳遞給[error]
 */
inline fun ErrorHandlingViewModel.launchWithScope(crossinline coroutineTask: suspend CoroutineScope.() -> Unit, noinline error: (Exception) -> Unit = this::handleError) {
    viewModelScope.launch {
        try {
            coroutineTask()
        } catch (e: Exception) {
            error(e)
        }
    }
}
