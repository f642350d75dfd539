/*
 * Base for deep-link matchers: matches tests a Uri, and getParameters returns its extracted
 * values.
 */
package app.deeplink.base

import android.net.Uri

abstract class UrlMatcher {
    abstract fun getParameters(): HashMap<String, Any>?
    abstract fun matches(incomingUrl: Uri): Boolean
}
