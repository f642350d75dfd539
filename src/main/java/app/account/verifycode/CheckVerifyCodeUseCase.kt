/*
 * Resolves a verification-code check to a Boolean for coroutine callers. execute picks one of two
 * UserManager requests depending on whether serverCode is present. One CheckVerifyCodeCallback
 * receives both the delivered result and any stream error. It resumes with true on success, with
 * false for error code 1207, and with an SDKException for every other code, always through the use
 * case's resume methods.
 */
package app.account.verifycode

import app.result.Resource
import app.result.ResultEmitter
import app.server.callback.ApiVoidCallback
import app.user.UserManager
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.exception.SDKException
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class CheckVerifyCodeUseCase : ResultEmitter<CheckVrifyCodeParam, Boolean>() {

    companion object {

        @JvmField
        @Volatile
        var instance: CheckVerifyCodeUseCase? = null

        @JvmStatic
        fun getInstance(): CheckVerifyCodeUseCase {
            // Created on first use; the second null check inside the lock keeps two threads that
            // both saw null from each creating one.
            if (instance == null) synchronized(CheckVerifyCodeUseCase::class.java) {
                if (instance == null) instance = CheckVerifyCodeUseCase()
            }
            return instance!!
        }
    }

    suspend fun execute(param: CheckVrifyCodeParam) = suspendCancellableCoroutine<Resource<Boolean>> {
        // A single callback instance serves both the success path and CallBackErrorHandel, so both
        // outcomes reach the same continuation.
        val ackCallback = CheckVerifyCodeCallback(it, this, param)
        // Both a null and an empty serverCode take the sendVerifyCode path, and the result is
        // handed to deliverFlag.
        if (param.serverCode.isNullOrEmpty()) {
            UserManager.getInstance().runAsync { u ->
                UserManager.getInstance().sendVerifyCode(param.account, param.authCode, u)
            }.subscribe({ aBoolean -> UserManager.getInstance().deliverFlag(ackCallback, aBoolean) }, CallBackErrorHandel(ackCallback), Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
        else {
            // Otherwise serverCode is sent with the account and code to checkVerifyCode, and the
            // result goes through the static UserManager.completeSend.
            UserManager.getInstance().runAsync { u ->
                UserManager.getInstance().checkVerifyCode(param.account, param.authCode, param.serverCode, u)
            }.subscribe({ aBoolean -> UserManager.completeSend(ackCallback, aBoolean) }, CallBackErrorHandel(ackCallback), Functions.EMPTY_ACTION, Functions.emptyConsumer())
        }
    }

    private class CheckVerifyCodeCallback(
        private val continuation: CancellableContinuation<Resource<Boolean>>,
        private val useCase: CheckVerifyCodeUseCase, param: CheckVrifyCodeParam
    ) : ApiVoidCallback {

        override fun onError(code: Int, error: String) {
            if (code == 1207) {// 错误码 1207 按 false 返回，不作为错误
                useCase.resumeWithSuccess(continuation, false)
                return
            }
            useCase.resumeWithError(continuation, SDKException(code, error))
        }

        override fun onSuccess() {
            useCase.resumeWithSuccess(continuation, true)
        }
    }
}
