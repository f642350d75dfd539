/*
 * Wraps LoginContext.mGoogleSignInClient in a bound mutable property reference, so the client can
 * be read and replaced through the receiver given at construction.
 */
package welrerio.smartapp.utils.login

import com.google.android.gms.auth.api.signin.GoogleSignInClient
import kotlin.jvm.internal.MutablePropertyReference0Impl
import app.login2.LoginContext

class GoogleSignInClientProperty(owner: LoginContext) : MutablePropertyReference0Impl(
    owner as Any,
    LoginContext::class.java,
    "mGoogleSignInClient",
    "getMGoogleSignInClient()Lcom/google/android/gms/auth/api/signin/GoogleSignInClient;",
    0
) {

    override fun get(): GoogleSignInClient? {
        return (receiver as LoginContext).mGoogleSignInClient
    }

    /**
     * Although get can return null, set casts to the non-null type, so passing null throws rather
     * than clearing the client.
     */
    override fun set(value: Any?) {
        (receiver as LoginContext).mGoogleSignInClient = value as GoogleSignInClient
    }
}
