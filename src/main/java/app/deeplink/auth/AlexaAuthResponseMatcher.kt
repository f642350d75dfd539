/*
 * Recognizes a deep link carrying non-empty code and state, with scope the only other key allowed,
 * and stores code and state under type alexa_auth_response for getParameters. scope passes the
 * checks but is not stored.
 */
package app.deeplink.auth

import android.net.Uri
import app.deeplink.base.UrlMatcher

class AlexaAuthResponseMatcher : UrlMatcher() {
    private val allowedKeys = listOf(
        "code",
        "state",
        "scope"
    )
    private var parameters: HashMap<String, Any>? = null

    override fun getParameters(): HashMap<String, Any>? = parameters

    override fun matches(incomingUrl: Uri): Boolean {
        for (key in incomingUrl.getQueryParameterNames()) {
            if (!allowedKeys.contains(key)) return false
            if (incomingUrl.getQueryParameter(key) == "") return false
        }
        // An absent key fails the match here; empty values already failed in the loop.
        val code = incomingUrl.getQueryParameter("code") ?: return false
        val state = incomingUrl.getQueryParameter("state") ?: return false
        parameters = hashMapOf(
            "type" to "alexa_auth_response",
            "code" to code,
            "state" to state
        )
        return true
    }
}
