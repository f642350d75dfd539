/*
 * Runs a forgot-password request as a suspending call that yields a Resource instead of throwing.
 * execute checks that the account is an email and starts the request on the user manager's async
 * helper. It then suspends until ForgetPasswordCallback resumes it. Success and failure both come
 * back through that callback, which resumes through the use case's ResultEmitter helpers. A single
 * shared instance is handed out by getInstance.
 */
package password

import app.result.Resource
import app.result.ResultEmitter
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import app.user.UserManager
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class ForgetPasswordUseCase : ResultEmitter<ForgetPasswordUseCaseParam, Unit>() {
    /**
     * The result is built only by resumeWithSuccess or resumeWithError, so request failures arrive
     * as error Resources rather than exceptions from this call.
     */
    suspend fun execute(param: ForgetPasswordUseCaseParam): Resource<Unit> {
        return suspendCancellableCoroutine { continuation ->
            if (AppHelper.isValidEmail(param.account)) {
                val manager = UserManager.getInstance()
                val account = param.account
                val password = param.password
                val authCode = param.authCode
                val callback = ForgetPasswordCallback(continuation, this, param)
                // The async result goes through deliverStatus to the callback, and stream errors
                // go through CallBackErrorHandel to the same callback, so both paths end in one of
                // its two methods.
                manager.runAsync<Boolean> { manager.forgetPassword(account, password, authCode, it) }.subscribe({
                    manager.deliverStatus(callback, it)
                }, CallBackErrorHandel(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            } else {
                resumeWithError(continuation, IllegalArgumentException("UnSupport phone account operating"))
            }
        }
    }

    /**
     * Turns onError into an SDKException error Resource and onSuccess into a Unit success, each
     * resumed through the owning use case.
     */
    class ForgetPasswordCallback(
        private val continuation: CancellableContinuation<Resource<Unit>>,
        private val useCase: ForgetPasswordUseCase,
        param: ForgetPasswordUseCaseParam
    ) : ApiVoidCallback {

        override fun onError(errCode: Int, errMsg: String) {
            useCase.resumeWithError(
                continuation,
                SDKException(errCode, errMsg)
            )
        }

        override fun onSuccess() {
            useCase.resumeWithSuccess(continuation, Unit)
        }

    }

    companion object {
        /**
         * The shared instance; getInstance fills it on first use.
         */
        @JvmField
        @Volatile
        var instance: ForgetPasswordUseCase? = null

        @JvmStatic
        fun getInstance(): ForgetPasswordUseCase {
            // Created on first use; the second null check inside the lock keeps two threads that
            // both saw null from each creating one.
            if (instance == null) synchronized(ForgetPasswordUseCase::class.java) {
                if (instance == null) instance = ForgetPasswordUseCase()
            }
            return instance!!
        }
    }
}
