/*
 * Holds the four strings that registration passes unchanged to UserManager.registerUser.
 */
package app.account.register

data class UserRegisterUseCaseParam(val serverCode: String, val account: String, val password: String, val authCode: String)
