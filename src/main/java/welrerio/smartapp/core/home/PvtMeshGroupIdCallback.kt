/*
 * Turns a group-id callback into the result of a suspended coroutine. An error resumes the
 * continuation with an APPCoreException holding the code and message. A group id is passed, with
 * the continuation, to the manager's addNewGroup inside its coroutine scope.
 */
package welrerio.smartapp.core.home

import app.home.callback.GroupIdCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import welrerio.smartapp.core.exception.APPCoreException
import kotlin.coroutines.resumeWithException

class PvtMeshGroupIdCallback(private val continuation: CancellableContinuation<Long>, private val manager: HomeManager) : GroupIdCallback {
    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(APPCoreException(code, error))
    }

    /**
     * Hands off to the single-thread scope so addNewGroup runs serialized and resumes the
     * continuation.
     */
    override fun onGroupId(groupId: Long) {
        manager.coroutineScope.launch {
            manager.addNewGroup(groupId, continuation)
        }
    }
}
