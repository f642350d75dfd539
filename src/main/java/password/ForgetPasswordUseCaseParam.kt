/*
 * Holds the account, password and auth code one forgot-password request needs.
 */
package password

data class ForgetPasswordUseCaseParam(
    val account: String,
    val password: String,
    val authCode: String
)
