/*
 * Turns a group-id callback into the result of a suspended group creation: an error fails the
 * continuation with the same code and message, and a returned id goes to addNewGroup on the
 * manager's single-thread scope.
 */
package welrerio.smartapp.core.home

import app.home.callback.GroupIdCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import welrerio.smartapp.core.exception.APPCoreException
import kotlin.coroutines.resumeWithException

class WifiGroupCallback(val continuation: CancellableContinuation<Long>, private val manager: HomeManager, private val groupName: String, devices: List<*>) : GroupIdCallback {
    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(APPCoreException(code, error))
    }

    override fun onGroupId(groupId: Long) {
        // Same hand-off as the PVT path; addNewGroup resumes the continuation.
        manager.coroutineScope.launch {
            manager.addNewGroup(groupId, continuation)
        }
    }
}
