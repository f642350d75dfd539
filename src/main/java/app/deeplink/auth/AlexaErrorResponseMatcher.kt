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
     * The error and state keys must be present with non-empty values, or the URL is not matched;
     * error_description is optional and only stored when present.
     */
    override fun matches(incomingUrl: Uri): Boolean {
        for (key in incomingUrl.getQueryParameterNames()) {
            if (!allowedKeys.contains(key)) return false
            if (incomingUrl.getQueryParameter(key) == "") return false
        }
        val error = incomingUrl.getQueryParameter("error") ?: return false
        val state = incomingUrl.getQueryParameter("state") ?: return false
        parameters = hashMapOf(
            "type" to "alexa_error_response",
            "error" to error,
            "state" to state
        )
        incomingUrl.getQueryParameter("error_description")?.let { parameters?.put("error_description", it) }
        return true
    }
}
