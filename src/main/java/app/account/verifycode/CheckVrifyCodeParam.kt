/*
 * Carries the account and code to check; serverCode defaults to null, which selects the
 * sendVerifyCode path.
 */
package app.account.verifycode

data class CheckVrifyCodeParam(val account: String, val authCode: String, val serverCode: String? = null)
