/*
 * Wraps LoginContext.requestContext in a bound mutable property reference, reading and writing it
 * through the receiver passed to the constructor.
 */
package welrerio.smartapp.utils.login

import com.amazon.identity.auth.device.api.workflow.RequestContext
import kotlin.jvm.internal.MutablePropertyReference0Impl
import app.login2.LoginContext

class AmazonRequestContextProperty(owner: LoginContext) : MutablePropertyReference0Impl(
    owner as Any,
    LoginContext::class.java,
    "requestContext",
    "getRequestContext()Lcom/amazon/identity/auth/device/api/workflow/RequestContext;",
    0
) {

    override fun get(): RequestContext {
        return (receiver as LoginContext).requestContext
    }

    /**
     * The cast to the non-null type means a null or non-RequestContext value throws instead of
     * being stored.
     */
    override fun set(value: Any?) {
        (receiver as LoginContext).requestContext = value as RequestContext
    }
}
