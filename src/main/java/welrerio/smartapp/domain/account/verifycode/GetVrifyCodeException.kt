/*
 * An exception that holds an optional untyped value, case, which defaults to null.
 */
package welrerio.smartapp.domain.account.verifycode

class GetVrifyCodeException(val case: Any? = null) : Exception()
