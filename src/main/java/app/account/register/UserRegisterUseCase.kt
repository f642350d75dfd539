/*
 * Registers a user account as a suspending call: only accounts that pass the email check reach
 * UserManager.registerUser on its runAsync path. RegisterCallback then ends the suspended
 * coroutine through the use case's resumeWithSuccess or resumeWithError, turning errors into
 * SDKException. Callers share one instance through getInstance.
 */
package app.account.register

import app.result.Resource
import app.result.ResultEmitter
import app.server.callback.ApiVoidCallback
import app.server.common.AppHelper
import app.user.UserManager
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.domain.account.verifycode.AccountType
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

/**
 * Emitter 调用流程
 */
class UserRegisterUseCase : ResultEmitter<UserRegisterUseCaseParam, Unit>() {

    companion object {

        @JvmField
        @Volatile
        var instance: UserRegisterUseCase? = null

        @JvmStatic
        fun getInstance(): UserRegisterUseCase {
            // Created on first use; the second null check inside the lock keeps two threads that
            // both saw null from each creating one.
            if (instance == null) synchronized(UserRegisterUseCase::class.java) {
                if (instance == null) instance = UserRegisterUseCase()
            }
            return instance!!
        }
    }

    /**
     * Suspends until a callback resumes the continuation, so the caller gets a Resource<Unit>;
     * each branch below must resume it exactly once, or the caller stays suspended.
     */
    suspend fun execute(param: UserRegisterUseCaseParam) = suspendCancellableCoroutine<Resource<Unit>> {
        // Any string that isValidEmail rejects is treated as a phone number, so a malformed email
        // lands in the PHONE branch.
        val type = if (AppHelper.isValidEmail(param.account)) AccountType.EMAIL else AccountType.PHONE
        when (type) {
            AccountType.EMAIL -> {
                // The emitted boolean goes with a new RegisterCallback to deliverAck, while
                // failures go to CallBackErrorHandel with a second RegisterCallback over the same
                // continuation.
                UserManager.getInstance().runAsync { u ->
                    UserManager.getInstance().registerUser(param.serverCode, param.account, param.password, param.authCode, u)
                }.subscribe({ aBoolean -> UserManager.getInstance().deliverAck(RegisterCallback(it, this, param), aBoolean) }, CallBackErrorHandel(
                    RegisterCallback(it, this, param)), Functions.EMPTY_ACTION, Functions.emptyConsumer())
            }
            AccountType.PHONE -> {
                // Phone accounts are refused at once, without calling UserManager.
                resumeWithError(it, IllegalArgumentException("UnSupport Phone register!!"))
            }
        }
    }

    private class RegisterCallback(
        private val continuation: CancellableContinuation<Resource<Unit>>,
        private val useCase: UserRegisterUseCase, param: UserRegisterUseCaseParam
    ) : ApiVoidCallback {

        override fun onError(code: Int, error: String) {
            useCase.resumeWithError(continuation, SDKException(code, error))
        }

        override fun onSuccess() {
            useCase.resumeWithSuccess(continuation, Unit)
        }
    }
}
