/*
 * Recognizes a deep link whose query holds exactly the six keys in allowedKeys, each non-empty. It
 * stores their values under type google_auth_request for getParameters, which keeps the last
 * successful match.
 */
package app.deeplink.auth

import android.net.Uri
import app.deeplink.base.UrlMatcher

class GoogleAuthRequestMatcher : UrlMatcher() {
    private val allowedKeys = listOf(
        "redirect_uri",
        "state",
        "scope",
        "client_id",
        "response_type",
        "user_locale"
    )
    private var parameters: HashMap<String, Any>? = null

    override fun getParameters(): HashMap<String, Any>? = parameters

    override fun matches(incomingUrl: Uri): Boolean {
        val keys = incomingUrl.getQueryParameterNames()
        // Query names form a set, so equal size plus containing every allowed key means no extra
        // key: the six keys plus foo give size 7 and fail.
        if (keys.size != allowedKeys.size) return false
        for (key in allowedKeys) {
            if (!keys.contains(key)) return false
            if (incomingUrl.getQueryParameter(key) == "") return false
        }
        parameters = hashMapOf(
            "type" to "google_auth_request",
            "redirect_uri" to incomingUrl.getQueryParameter("redirect_uri")!!,
            "state" to incomingUrl.getQueryParameter("state")!!,
            "scope" to incomingUrl.getQueryParameter("scope")!!,
            "client_id" to incomingUrl.getQueryParameter("client_id")!!,
            "response_type" to incomingUrl.getQueryParameter("response_type")!!,
            "user_locale" to incomingUrl.getQueryParameter("user_locale")!!
        )
        return true
    }
}
