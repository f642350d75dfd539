package app.update

import app.result.Resource
import app.result.ResultEmitter
import app.update2.UpdateChecker
import io.reactivex.functions.Consumer
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

/**
 * Emits a pair of whether an update exists and its details.
 */
class CheckUpdateUseCase : ResultEmitter<Unit, Pair<Boolean, AppUpdateInfo?>>() {
    suspend fun checkUpdate() =

        suspendCancellableCoroutine<Resource<Pair<Boolean, AppUpdateInfo?>>> { cont ->
            // Lazily creates the shared checker with double-checked locking
            if (UpdateChecker.instance == null) {
                // The second null check stops two threads that both saw null from each making a
                // checker.
                synchronized(UpdateChecker::class.java) {
                    if (UpdateChecker.instance == null) {
                        UpdateChecker.instance = UpdateChecker()
                    }
                }
            }
            val updateChecker = UpdateChecker.instance!!
            // The callback is the only path that resumes the continuation, by either outcome.
            val callback = UpdateCheckCallback(cont)
            // The check runs in the task passed to runAsync, and its outcome goes to
            // onUpdateChecked or to the error handler.
            updateChecker.runAsync<CheckUpdateResponse> { updateChecker.subscribeActual(it) }
                .subscribe(Consumer<CheckUpdateResponse>(callback::onUpdateChecked), CallBackErrorHandel(callback))
        }

    companion object {
        @JvmField
        var instance: CheckUpdateUseCase? = null
    }
}
