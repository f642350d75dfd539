/*
 * Drives the set-password screen: it checks that the two entered passwords match and pass simple
 * rules, then uses the Intent's action and extras to either register a new account or reset a
 * forgotten password. Either path must succeed before the same username and new password are used
 * to log in by email. The login outcome reaches the UI as one-shot LiveData events. Errors from
 * the use cases or from missing extras are routed to the inherited handleError.
 */
package welrerio.smartapp.account.password

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.result.Resource
import app.common.base.result.isSuccess
import user.UserFetchCallback
import user.UserFetchUseCase
import password.ForgetPasswordUseCaseParam
import password.ForgetPasswordUseCase
import app.account.register.UserRegisterUseCaseParam
import app.account.register.UserRegisterUseCase
import app.data.AppUtils
import app.ui.image.OneShot
import app.server.common.AppHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.R
import welrerio.smarthomekit.user.sdk.bean.User

/**
 * InputPassWordActivity的ViewModel
 */
class InputPassWordViewModel(
    // 路由意图
    private val intent: Intent,
    // 注册用例
    private val userRegisterUseCase: UserRegisterUseCase,
    // 忘记密码用例
    private val forgetPasswordUseCase: ForgetPasswordUseCase,
    // 登录用例
    private val loginUseCase: UserFetchUseCase,
) : ErrorHandlingViewModel() {

    /**
     * 登录失败
     */
    val failureEvent = MutableLiveData<OneShot<Unit>>()

    /**
     * 操作成功，登录成功
     */
    val successEvent = MutableLiveData<OneShot<Unit>>()

    /**
     * Only a Resource.Error with a non-null exception reaches the inherited handleError overload;
     * any other resource is dropped silently.
     */
    private fun handleError(responseResource: Resource<*>) {
        if (responseResource is Resource.Error) {
            responseResource.exception?.let {
                handleError(it)
            }
        }
    }

    /**
     * Equality is checked first, so the rules below only need to inspect password2; on a mismatch
     * no coroutine starts and no loading is shown.
     */
    fun inputPasswordFinish(password1: String, password2: String) {
        if (!TextUtils.equals(password1, password2)) {
            AppUtils.showToastResource(R.string.password_lnconsistent)
            return
        }

        // Order matters: the whitespace rule wins, so "ab c" gives 1 although it is also short,
        // "abc" gives 2, and an empty string gives 2 because any over no characters is false.
        val validateResult = when {
            (password2.any { AppUtils.isSpace(it) }) -> 1
            TextUtils.isEmpty(password2) || password2.length < 6 -> 2
            else -> 0
        }

        when (validateResult) {
            1 -> {
                AppUtils.showToastResource(R.string.zg_password_empty)
            }
            2 -> {
                AppUtils.showToastResource(R.string.password_lenght_failed)
            }
            else -> {
                viewModelScope.launch {
                    try {
                        // 恢复参数
                        val username =
                            intent.getStringExtra(InputPassWordActivity.extraUserName)
                                ?: throw IllegalArgumentException("param miss username")
                        // A missing username or code throws before showLoading, and the catch
                        // below hands the exception to handleError.
                        val code =
                            intent.getStringExtra("code")
                                ?: throw IllegalArgumentException("param miss authCode")

                        showLoading()

                        // Both branches log in with the same username and password2 only after
                        // their use case succeeds; a failed result goes to handleError and no
                        // login is attempted.
                        when (intent.action) {
                            InputPassWordActivity.actionRegister -> {
                                // The serverCode extra is required only on the register path.
                                val result = userRegisterUseCase.execute(
                                    UserRegisterUseCaseParam(
                                        intent.getStringExtra("serverCode")
                                            ?: throw IllegalArgumentException("UnKnow register serverCode"),
                                        username, password2, code
                                    )
                                )
                                if (result.isSuccess) {
                                    login(username, password2)
                                } else {
                                    handleError(result)
                                }
                            }
                            InputPassWordActivity.actionForgetPassword -> {
                                val result = forgetPasswordUseCase.execute(
                                    ForgetPasswordUseCaseParam(username, password2, code)
                                )
                                if (result.isSuccess) {
                                    login(username, password2)
                                } else {
                                    handleError(result)
                                }
                            }
                            else -> {
                                // An unknown action is thrown after showLoading and ends up in the
                                // catch block.
                                throw IllegalArgumentException("UnKnow action " + intent.action)
                            }
                        }

                        // Reached after either branch finishes normally, including when its result
                        // was an error, but skipped when an exception was thrown.
                        requestLoading()
                    } catch (e: Exception) {
                        handleError(e)
                    }

                }
            }
        }
    }

    /**
     * Suspends until the continuation handed to the repository callback, or to resumeWithError, is
     * resumed with a Resource.
     */
    suspend fun login(username: String, password: String) {
        val param = Pair(username, password)
        val result = suspendCancellableCoroutine<Resource<User>> {
            val (account, pwd) = param
            // 仅支持邮箱账号登录
            if (AppHelper.isValidEmail(account)) {
                loginUseCase.userRepository.loginWithEmail(account, pwd, UserFetchCallback(it, loginUseCase, param))
            } else {
                // A non-email account never calls the repository and is reported as a failure
                // through the continuation.
                loginUseCase.resumeWithError(it, IllegalArgumentException("UnSupport not a mail account login"))
            }
        }
        // Any non-success Resource, including the non-email case, fires failureEvent.
        if (result.isSuccess) {
            successEvent.value = OneShot(Unit)
        } else {
            failureEvent.value = OneShot(Unit)
        }
    }

    /**
     * Builds the ViewModel from the supplied Intent and use cases, ignoring modelClass; the
     * unchecked cast means a mismatched class is not caught here.
     */
    class ViewModelFactory(
        val intent: Intent,
        val userRegisterUseCase: UserRegisterUseCase,
        val forgetPasswordUseCase: ForgetPasswordUseCase,
        val loginUseCase: UserFetchUseCase
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InputPassWordViewModel(
                intent,
                userRegisterUseCase,
                forgetPasswordUseCase,
                loginUseCase
            ) as T
        }
    }

}
