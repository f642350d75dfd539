/*
 * The two purposes of verification: registering an account or resetting one.
 */
package welrerio.smartapp.domain.account.verifycode

enum class VerifyType {
    REGISTER, RESET
}
