package app.deeplink.auth

import android.net.Uri
import app.deeplink.base.UrlMatcher

class AlexaErrorResponseMatcher : UrlMatcher() {
    private val allowedKeys = listOf(
        "error",
        "error_description",
        "state"
    )
    private var parameters: HashMap<String, Any>? = null

    override fun getParameters(): HashMap<String, Any>? = parameters

    /**
     * All three keys must be present with non-empty values, or the !! lookups throw after the loop
     * accepts the URL.
     */
    override fun matches(incomingUrl: Uri): Boolean {
        for (key in incomingUrl.getQueryParameterNames()) {
            if (!allowedKeys.contains(key)) return false
            if (incomingUrl.getQueryParameter(key) == "") return false
        }
        parameters = hashMapOf(
            "type" to "alexa_error_response",
            "error" to incomingUrl.getQueryParameter("error")!!,
            "error_description" to incomingUrl.getQueryParameter("error_description")!!,
            "state" to incomingUrl.getQueryParameter("state")!!
        )
        return true
    }
}
