/*
 * Carries the account, the kind of code wanted and a serverCode that only REGISTER requires.
 */
package app.account.verifycode

import welrerio.smartapp.domain.account.verifycode.VerifyType

data class RequestVrifyCodeParam(val accout: String, val verifyType: VerifyType, val serverCode: String?)
