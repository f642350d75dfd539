/*
 * Requests a password-reset verification code for an account and reports the outcome to the UI.
 * The screen calls getVerifyCode, which publishes success through verifyCodeResult and sends
 * failures to the inherited handleError. The Factory supplies the use case when the view model is
 * created.
 */
package welrerio.smartapp.account.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.result.Resource
import app.data.AppUtils
import app.common.base.result.isSuccess
import app.ui.image.OneShot
import app.account.verifycode.RequestVrifyCodeParam
import app.account.verifycode.RequestVerifyCodeUseCase
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.domain.account.verifycode.VerifyType

class ForgetPassWordViewMode(
    private val getVerifyCodeUseCase: RequestVerifyCodeUseCase
) : ErrorHandlingViewModel() {
    /**
     * Gets a new OneShot holding Unit on each successful request. Nothing is posted on failure.
     */
    val verifyCodeResult = MutableLiveData<OneShot<Unit>>()

    fun getVerifyCode(account: String?) {
        // Null or empty input shows a toast and returns before any loading state or coroutine
        // starts. For example, "" never reaches the use case.
        if (account.isNullOrEmpty()) {
            AppUtils.showToastResource(R.string.zg_name_empty)
            return
        }
        viewModelScope.launch {
            try {
                showLoading()
                val result = getVerifyCodeUseCase.execute(RequestVrifyCodeParam(account, VerifyType.RESET, null))
                // Runs whether the result succeeded or failed, but not when execute throws.
                requestLoading()
                // 判断请求是否成功
                if (result.isSuccess) {
                    verifyCodeResult.value = OneShot(Unit)
                } else {
                    (result as? Resource.Error)?.exception?.let(::handleError)
                }
            } catch (exception: Exception) {
                handleError(exception)
            }
        }
    }

    class Factory(
        private val getVerifyCodeUseCase: RequestVerifyCodeUseCase
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ForgetPassWordViewMode(getVerifyCodeUseCase) as T
    }
}
