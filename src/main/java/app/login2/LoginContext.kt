package app.login2

import android.app.Activity
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.google.android.gms.auth.api.signin.GoogleSignInClient

/**
 * The third-party sign-in clients of one login screen, built on the first tap and reused on later
 * ones.
 */
class LoginContext(@JvmField val activity: Activity) {
    var authClient: GoogleSignInClient? = null
    var authManager: RequestContext? = null

    /** The Google client under the name the property handles in utils/login use. */
    var mGoogleSignInClient: GoogleSignInClient?
        get() = authClient
        set(value) {
            authClient = value
        }

    /** The Amazon request context; reading it before it is set throws, as a lateinit would. */
    var requestContext: RequestContext
        get() = authManager
            ?: throw UninitializedPropertyAccessException("lateinit property requestContext has not been initialized")
        set(value) {
            authManager = value
        }
}
