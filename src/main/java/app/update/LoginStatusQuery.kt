/*
 * Answers whether a user is logged in, wrapped in a Resource, through the suspend function
 * checkLoginState.
 */
package app.update

import app.result.Resource
import app.result.ResultEmitter
import app.user.UserManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class LoginStatusQuery : ResultEmitter<Unit, Boolean>() {
    suspend fun checkLoginState() = suspendCancellableCoroutine<Resource<Boolean>> {
        // Resumes at once with the value isLoggedIn returns synchronously, so the call comes back
        // without waiting.
        it.resume(Resource.Success(UserManager.getInstance().service.isLoggedIn()))
    }

    companion object {
        @JvmField
        var instance: LoginStatusQuery? = null
    }
}
