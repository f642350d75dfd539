/*
 * Keeps the signed-in user in one process-wide LiveData and turns UserManager's callback-based
 * login, logout and account calls into suspend functions or plain-callback calls. The user value
 * is set by the startup check, by the update listener registered at first use, by successful
 * logins through UserLoginCallback, by updateUser, and cleared by clearSession. After a successful
 * login, UserLoginCallback asks the push service to check its channel with an open callback, and
 * clearSession does the same with a close callback. Continuation wrappers hand each result or
 * error back to the suspended caller.
 */
package welrerio.smartapp.core.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.push.PushCloseCallback
import app.push.PushManager
import app.push.PushOpenCallback
import app.device.productmap.ResultCallback
import app.server.callback.ApiValueCallback
import app.server.callback.ApiVoidCallback
import app.user.UserManager
import app.api.listener.UserLoadListener
import app.api.listener.UserResultListener
import app.api.model.ApiModel
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smarthomekit.user.sdk.bean.User
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

object UserRepository {
    /**
     * Only this object writes it; outside code reads the read-only user view.
     */
    private val mutableUser = MutableLiveData<User>()
    val user: LiveData<User> = mutableUser

    /**
     * Runs once, on first access of the object. postValue lets the seed work from any thread, and
     * the listener keeps the value in step with UserManager afterwards.
     */
    init {
        if (UserManager.getInstance().isLoggedIn()) {
            mutableUser.postValue(UserManager.getInstance().currentUser)
        }
        UserManager.getInstance().addUserUpdateListener(UserUpdateListener)
    }

    private object UserUpdateListener : UserResultListener {
        override fun onUserResult(user: User?) {
            // Setting value directly means the listener must be called on the main thread; a null
            // user clears the LiveData.
            mutableUser.value = user
        }
    }

    /**
     * Suspends until pushToken reports back; on success its ApiModel becomes the return value.
     */
    suspend fun loginWithToken(token: String) = suspendCancellableCoroutine<ApiModel> {
        UserManager.getInstance().pushToken(token, ResultContinuationCallback(it))
    }

    /**
     * Returns once either the temporary user has loaded or the login status check reports success.
     */
    suspend fun loginWithGuest() = suspendCancellableCoroutine<Unit> {
        // Without a stored user there is no session to check: a temporary user is made first.
        if (!UserManager.getInstance().isLoggedIn()) UserManager.getInstance().loadTemporaryUser(UserLoginCallback(continuation = it)) else
        UserManager.getInstance().checkLoginStatus(BooleanContinuationCallback(it))
    }

    suspend fun logout() = suspendCancellableCoroutine<Unit> {
        // clearSession is handed to ResultCallback together with the continuation.
        UserManager.getInstance().logout(ResultCallback(it) {
            clearSession()
        })
    }

    /**
     * With no user loaded, or after logout, this gives false.
     */
    fun isExperienceUser() = mutableUser.value?.isExperience ?: false

    private fun clearSession() {
        val pushManager = PushManager.getInstance()
        // pushService may be null, in which case only the user is cleared.
        pushManager.pushService?.checkPushChannelStatus(PushCloseCallback(pushManager))
        // Assigned directly, so this must run on the main thread.
        mutableUser.value = null
    }

    /**
     * Gives the guest account the email or phone (codeType tells which) and password, checked by
     * the verify code; the updated user is published.
     */
    fun updateUser(codeType: String, username: String, password: String, authCode: String, iResultCallback: ApiVoidCallback) {
        val manager = UserManager.getInstance()
        manager.runAsync<User> { emitter ->
            emitter.onNext(manager.service.updateTemporaryUser(username, password, codeType, authCode))
            emitter.onComplete()
        }.subscribe({ user ->
            mutableUser.postValue(user)
            iResultCallback.onSuccess()
        }, CallBackErrorHandel(iResultCallback))
    }

    fun loginWithEmail(email: String, pwd: String, iResultCallback: ApiVoidCallback) {
        UserManager.getInstance().loadUserWithEmail(
            email, pwd,
            UserLoginCallback(iResultCallback)
        )
    }

    /**
     * Adapts a user load to either a plain callback or a suspended coroutine; only one of the two
     * may be given.
     */
    class UserLoginCallback(
        private val callback: ApiVoidCallback? = null,
        private val continuation: CancellableContinuation<Unit>? = null
    ) : UserLoadListener {
        init {
            // Giving both would report each result twice, so that is rejected when the object is
            // built.
            if (callback != null && continuation != null) {
                throw IllegalArgumentException("iResultCallback and cancellableContinuation can only choose one!!")
            }
        }

        override fun onUserLoaded(user: User) {
            mutableUser.value = user
            val pushManager = PushManager.getInstance()
            pushManager.pushService?.checkPushChannelStatus(PushOpenCallback(pushManager))
            // resume returns Unit, never null, so the elvis branch runs only when no continuation
            // was given.
            continuation?.resume(Unit) ?: callback!!.onSuccess()
        }

        override fun onError(code: Int, error: String) {
            // Same rule: the callback gets the error only when there is no continuation.
            continuation?.resumeWithError(error, code) ?: callback!!.onError(code, error)
        }

    }

    class ResultContinuationCallback(private val continuation: CancellableContinuation<ApiModel>) : ApiValueCallback<ApiModel> {
        override fun onSuccess(value: ApiModel) {
            continuation.resume(value)
        }

        override fun onError(code: Int, error: String) {
            continuation.resumeWithError(error, code)
        }

    }
    /**
     * A success with no value resumes the caller with Unit.
     */
    class BooleanContinuationCallback(private val continuation: CancellableContinuation<Unit>) : ApiVoidCallback {
        override fun onSuccess() {
            continuation.resume(Unit)
        }

        override fun onError(code: Int, error: String) {
            continuation.resumeWithError(error, code)
        }

    }
}
