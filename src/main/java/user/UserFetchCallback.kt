package user

import app.result.Resource
import app.server.callback.ApiVoidCallback
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.user.UserRepository
import welrerio.smarthomekit.user.sdk.bean.User

class UserFetchCallback(
    private val continuation: CancellableContinuation<Resource<User>>,
    private val useCase: UserFetchUseCase,
    private val credentials: Pair<String, String>
) : ApiVoidCallback {
    override fun onError(code: Int, error: String) {
        // Errors go through the use case so they are wrapped as a Resource.
        useCase.resumeWithError(continuation, SDKException(code, error))
    }

    override fun onSuccess() {
        // Relies on the user already being published to UserRepository.user by the time success is
        // reported; a null value throws here.
        val user = UserRepository.user.value!!
        useCase.resumeWithSuccess(continuation, user)
    }
}
