/*
 * Turns a server-list listener into a resumed coroutine for ServerListUseCase: a non-empty list
 * resumes with success, while an empty list or a reported error resumes with an SDKException.
 */
package app.account.server

import app.api.listener.ServerListListener
import app.result.Resource
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.user.sdk.bean.Server

class ServerListCallback(
    private val continuation: CancellableContinuation<Resource<List<Server>>>,
    private val useCase: ServerListUseCase
) : ServerListListener {

    override fun onServersLoaded(servers: List<Server>) {
        // An empty list is reported as code -1, not as an empty success.
        if (servers.isEmpty()) {
            useCase.resumeWithError(continuation, SDKException(-1, "servers isNullOrEmpty"))
        }else{
            useCase.resumeWithSuccess(continuation, servers)
        }
    }

    override fun onError(code: Int, error: String) {
        useCase.resumeWithError(continuation, SDKException(code, error))
    }
}
