/*
 * Drives a registration screen: on creation it fetches the server list from the user SDK and
 * publishes one chosen server, then sends a registration verification code to a validated email on
 * that server. Both flows run in viewModelScope between showLoading and requestLoading and report
 * through LiveData fields, with one-time signals wrapped in OneShot. getRegisterVerificationCode
 * depends on the init fetch having filled registerServer first; until then it only shows a toast.
 * SDK errors from the fetch go to errorEvent2 as a code and message pair, while code-request
 * failures set errorMessage or fall back to handleError.
 */
package welrerio.smartapp.account.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.result.Bound
import app.result.Resource
import app.account.server.ServerListCallback
import app.account.server.ServerListUseCase
import app.account.verifycode.RequestVrifyCodeParam
import app.account.verifycode.RequestVerifyCodeUseCase
import app.account.verifycode.VerifyCodeErrorConstants
import app.data.AppUtils
import app.ui.image.OneShot
import app.server.common.AppHelper
import app.user.UserManager
import app.common.base.result.data
import common.ui.binding.adapter.extension.util.firstUseAppOrCN
import app.common.base.result.isSuccess
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.domain.account.verifycode.GetVrifyCodeException
import welrerio.smartapp.domain.account.verifycode.VerifyType
import welrerio.smarthomekit.user.sdk.bean.Server

class RegisterViewModel(
        private val serverListUseCase: ServerListUseCase,
        private val verifyCodeUseCase: RequestVerifyCodeUseCase
) : ErrorHandlingViewModel() {

    /**
     * Holds the inline error text for the email form; getRegisterVerificationCode resets it to an
     * empty string at the start of each request.
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * Set only by the init fetch; its code is sent with every verification code request.
     */
    val registerServer = MutableLiveData<Server>()

    val codeSentEvent = MutableLiveData<OneShot<Unit>>()

    val accountExistsEvent = MutableLiveData<OneShot<Unit>>()

    /**
     * Carries an SDK error code with the text to show, for example code -2 paired with the
     * network-error string.
     */
    val errorEvent2 = MutableLiveData<OneShot<Pair<Int, String>>>()

    class ViewModelFactory(
            private val serverListUseCase: ServerListUseCase,
            private val verifyCodeUseCase: RequestVerifyCodeUseCase
    ) : ViewModelProvider.NewInstanceFactory() {

        // Builds a RegisterViewModel from the two use cases and casts it to whatever T is
        // requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                RegisterViewModel(serverListUseCase, verifyCodeUseCase) as T
    }

    init {
        viewModelScope.launch {
            try {
                showLoading()
                // Fetch the server list through the user SDK callback
                val result = suspendCancellableCoroutine<Resource<List<Server>>> { cont ->
                    UserManager.getInstance().fetchServers(ServerListCallback(cont, serverListUseCase))
                }
                if (result.isSuccess) {
                    // If data is null, the non-null assertion throws and the catch below routes
                    // that exception to handleError.
                    val list = result.data!!
                    registerServer.value = list.firstUseAppOrCN(appContext)
                } else if (result is Resource.Error) {
                    val exception = result.exception
                    if (exception is SDKException) {
                        val msgInfo =
                                if (exception.code == -4040 || exception.code == -2) {
                                    AppUtils.getApplicationString(R.string.share_network_error)
                                } else {
                                    exception.msg
                                }
                        errorEvent2.value = wrapEvent(Pair(exception.code, msgInfo))
                    } else {
                        // Errors that are not SDKException go to the base class handler; a failed
                        // result that is not Resource.Error sets nothing.
                        handleError(result.exception)
                    }
                }

                // Reached after success or a handled failure; a thrown exception skips it and goes
                // straight to handleError.
                requestLoading()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun getRegisterVerificationCode(account: String) {
        // Cleared first so a message from an earlier attempt does not linger after a valid retry.
        errorMessage.value = ""
        if (!AppHelper.isValidEmail(account)) {
            errorMessage.value = AppUtils.getApplicationString(R.string.str_email_format_error)
            return
        }
        // Null until the init fetch succeeds, so an early request only shows a toast and sends
        // nothing.
        if (registerServer.value == null) {
            AppUtils.showToastResource(R.string.register_select_server)
            return
        } else {
            viewModelScope.launch {
                try {
                    showLoading()
                    // Builds a REGISTER-type request for the account, reading the selected
                    // server's code again inside the coroutine.
                    val param = RequestVrifyCodeParam(account, VerifyType.REGISTER, registerServer.value!!.code)
                    val result = verifyCodeUseCase.execute(param)
                    when {
                        result.isSuccess -> codeSentEvent.value = wrapEvent(Unit)
                        result is Resource.Error && result.exception is GetVrifyCodeException -> {
                            // Compares the case against the one VerifyCodeErrorConstants instance;
                            // any other case that is not a Bound leaves errorMessage empty.
                            if (result.exception.case == VerifyCodeErrorConstants.instance) {
                                errorMessage.value =
                                        AppUtils.getApplicationString(R.string.register_hint_account_already_exists)
                                accountExistsEvent.value = wrapEvent(Unit)
                            } else if (result.exception.case is Bound) {

                                // A Bound case maps to the account-length message instead of the
                                // already-exists one.
                                errorMessage.value =
                                        AppUtils.getApplicationString(R.string.zg_error_account_length)
                            }
                        }
                        else -> (result as? Resource.Error)?.let { handleError(it.exception) }
                    }
                    requestLoading()
                } catch (e: Exception) {
                    handleError(e)
                }
            }
        }
    }

    /**
     * Creates a new OneShot for each emission, so every LiveData update carries a distinct object.
     */
    private fun <T> wrapEvent(content: T): OneShot<T> = OneShot(content)
}
