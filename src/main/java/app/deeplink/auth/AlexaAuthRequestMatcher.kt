/*
 * Recognizes a deep link whose query carries exactly the keys in allowedKeys, each with a
 * non-empty value. On a match it stores their values, tagged with type alexa_auth_request, in the
 * map that getParameters returns. The map is replaced only on a match, so after a failed call it
 * still holds the previous result or null.
 */
package app.deeplink.auth

import android.net.Uri
import app.deeplink.base.UrlMatcher

class AlexaAuthRequestMatcher : UrlMatcher() {
    private val allowedKeys = listOf(
        "redirect_uri",
        "state",
        "scope",
        "client_id",
        "response_type"
    )
    private var parameters: HashMap<String, Any>? = null

    override fun getParameters(): HashMap<String, Any>? = parameters

    /**
     * Any query key outside allowedKeys, or an empty value, rejects the URL. A missing allowed key
     * also rejects the URL.
     */
    override fun matches(incomingUrl: Uri): Boolean {
        for (key in incomingUrl.getQueryParameterNames()) {
            if (!allowedKeys.contains(key)) return false
            if (incomingUrl.getQueryParameter(key) == "") return false
        }
        if (!incomingUrl.getQueryParameterNames().containsAll(allowedKeys)) return false
        // The non-null assertions rely on the containsAll check above, so none of them can fail
        // here.
        parameters = hashMapOf(
            "type" to "alexa_auth_request",
            "redirect_uri" to incomingUrl.getQueryParameter("redirect_uri")!!,
            "state" to incomingUrl.getQueryParameter("state")!!,
            "scope" to incomingUrl.getQueryParameter("scope")!!,
            "client_id" to incomingUrl.getQueryParameter("client_id")!!,
            "response_type" to incomingUrl.getQueryParameter("response_type")!!
        )
        return true
    }
}
