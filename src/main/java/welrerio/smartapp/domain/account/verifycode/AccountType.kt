/*
 * Lists the two kinds of account: email address or phone number.
 */
package welrerio.smartapp.domain.account.verifycode

enum class AccountType {
    EMAIL,
    PHONE
}
