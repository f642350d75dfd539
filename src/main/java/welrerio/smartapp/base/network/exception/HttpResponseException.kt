/*
 * An exception holding an HTTP status code and message. It calls Exception() with no message, so
 * the values appear only through its fields and toString.
 */
package welrerio.smartapp.base.network.exception

data class HttpResponseException(
    val httpCode: Int,
    val httpMessage: String,
) : Exception() {

    override fun toString(): String {
        return "HttpResponseException(httpCode=$httpCode, httpMessage=$httpMessage)"
    }
}
