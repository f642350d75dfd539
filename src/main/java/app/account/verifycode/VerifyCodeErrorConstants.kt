/*
 * Provides one shared marker object, which the 1201 register-code error wraps in
 * GetVrifyCodeException.
 */
package app.account.verifycode

/**
 * 获取验证码失败错误类型
 */
class VerifyCodeErrorConstants {

    companion object {
        @JvmField
        val instance = VerifyCodeErrorConstants()
    }
}
