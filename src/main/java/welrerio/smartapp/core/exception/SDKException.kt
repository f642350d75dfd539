/*
 * Carries an SDK error code, and its message doubles as the exception message.
 */
package welrerio.smartapp.core.exception

data class SDKException(val code: Int, val msg: String): Exception(msg)
