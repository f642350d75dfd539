/*
 * Bridges a server-list listener to a coroutine: the loaded list resumes it as the result, and an
 * error resumes it with an SDKException carrying the code and message.
 */
package server

import app.api.listener.ServerListListener
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.user.sdk.bean.Server

class ServerListCallback(
    private val continuation: CancellableContinuation<List<Server>>
) : ServerListListener {
    override fun onServersLoaded(servers: List<Server>) {
        continuation.resumeWith(Result.success(servers))
    }

    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(SDKException(code, error))
    }
}
