/*
 * Requests a verification code as a suspending call that ends in Resource<Unit>. execute first
 * rejects accounts longer than 50 characters. It then sends a register code for REGISTER when a
 * serverCode is given, or calls verifyEmailCode for RESET; any other type fails at once. Unlike
 * the other use cases, both callbacks here resume the continuation directly instead of going
 * through the ResultEmitter methods.
 */
package app.account.verifycode

import app.result.Bound
import app.result.Resource
import app.result.ResultEmitter
import app.server.callback.ApiVoidCallback
import app.user.UserManager
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.domain.account.verifycode.GetVrifyCodeException
import welrerio.smartapp.domain.account.verifycode.VerifyType
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

class RequestVerifyCodeUseCase : ResultEmitter<RequestVrifyCodeParam, Unit>() {

    companion object {

        @JvmField
        @Volatile
        var instance: RequestVerifyCodeUseCase? = null

        @JvmStatic
        fun getInstance(): RequestVerifyCodeUseCase {
            // Lazy creation with a second check under the class lock, so concurrent first calls
            // build only one instance.
            if (instance == null) synchronized(RequestVerifyCodeUseCase::class.java) {
                if (instance == null) instance = RequestVerifyCodeUseCase()
            }
            return instance!!
        }
    }

    suspend fun execute(param: RequestVrifyCodeParam) =
        suspendCancellableCoroutine<Resource<Unit>> {
            // A 51-character account fails with GetVrifyCodeException carrying Bound.Max(50),
            // while exactly 50 characters is allowed. The early return keeps a rejected account
            // from being sent and the continuation from being resumed twice.
            if (param.accout.length > 50) {
                resumeWithError(it, GetVrifyCodeException(Bound.Max(50)))
                return@suspendCancellableCoroutine
            }
            when (param.verifyType) {
                VerifyType.REGISTER -> {
                    // REGISTER cannot proceed without a serverCode; after this check the compiler
                    // treats serverCode as non-null for sendRegisterCode.
                    if (param.serverCode == null) {
                        it.resume(Resource.Error(IllegalArgumentException("VerifyType is REGISTER, but serverCode is null!!")))
                        return@suspendCancellableCoroutine
                    }
                    // The emitted boolean goes with a new RequestRegisterCodeCallback to the
                    // static UserManager.completeVerify, and errors go to CallBackErrorHandel with
                    // a second instance over the same continuation.
                    UserManager.getInstance().runAsync { u ->
                        UserManager.getInstance().sendRegisterCode(param.accout, param.serverCode, u)
                    }.subscribe({ aBoolean ->
                        UserManager.completeVerify(
                            RequestRegisterCodeCallback(it), aBoolean
                        )
                    }, CallBackErrorHandel(RequestRegisterCodeCallback(it)),
                        Functions.EMPTY_ACTION, Functions.emptyConsumer())
                }
                else -> {
                    // Apart from REGISTER, only RESET sends a request, and the type name is passed
                    // as a string.
                    if (param.verifyType == VerifyType.RESET) {
                        UserManager.getInstance().runAsync { u ->
                            UserManager.getInstance().verifyEmailCode(param.accout, param.verifyType.name, u)
                        }.subscribe({ aBoolean ->
                            UserManager.getInstance().deliverOutcome(
                                RequestVerifyCodeCallback(it), aBoolean
                            )
                        }, CallBackErrorHandel(RequestVerifyCodeCallback(it)),
                            Functions.EMPTY_ACTION, Functions.emptyConsumer())
                    } else {
                        // Any type other than REGISTER or RESET ends the call with an
                        // IllegalArgumentException naming that type.
                        it.resume(Resource.Error(IllegalArgumentException("Unsupported VerifyType: ${param.verifyType}")))
                    }
                }
            }
        }

    /**
     * Used only on the REGISTER path; it differs from RequestVerifyCodeCallback only in how it
     * handles code 1201.
     */
    private class RequestRegisterCodeCallback(private val continuation: CancellableContinuation<Resource<Unit>>) :
        ApiVoidCallback {

        override fun onError(code: Int, error: String) {
            // 错误码 1201 转为获取验证码失败异常
            if (code == 1201) {
                continuation.resume(Resource.Error(GetVrifyCodeException(VerifyCodeErrorConstants.instance)))
                return
            }
            continuation.resume(Resource.Error(SDKException(code, error)))
        }

        override fun onSuccess() {
            continuation.resume(Resource.Success(Unit))
        }
    }

    /**
     * Used on the RESET path; every error code becomes an SDKException that carries the code and
     * message.
     */
    private class RequestVerifyCodeCallback(private val continuation: CancellableContinuation<Resource<Unit>>) :
        ApiVoidCallback {

        override fun onError(code: Int, error: String) {
            continuation.resume(Resource.Error(SDKException(code, error)))
        }

        override fun onSuccess() {
            continuation.resume(Resource.Success(Unit))
        }
    }
}
