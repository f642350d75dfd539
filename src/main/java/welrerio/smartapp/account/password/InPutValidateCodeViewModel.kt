/*
 * Drives the verification-code screen: it starts a 60-second resend countdown as soon as it is
 * built, resends a code through the request use case and checks a typed code through the check use
 * case. Both calls run in viewModelScope between showLoading and requestLoading, and the results
 * are posted to LiveData for the screen to observe. The username always comes from the launching
 * Intent's extra, so that extra must be present before construction.
 */
package welrerio.smartapp.account.password

import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.common.base.result.data
import app.common.base.result.isSuccess
import app.result.Resource
import app.data.AppUtils
import app.ui.image.OneShot
import app.account.verifycode.CheckVrifyCodeParam
import app.account.verifycode.CheckVerifyCodeUseCase
import app.account.verifycode.RequestVrifyCodeParam
import app.account.verifycode.RequestVerifyCodeUseCase
import app.account.verifycode.VerifyCodeErrorConstants
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.domain.account.verifycode.GetVrifyCodeException
import welrerio.smartapp.domain.account.verifycode.VerifyType

class InPutValidateCodeViewModel(val uiInitData: Intent,
                            private val getVerifyCodeUseCase: RequestVerifyCodeUseCase,
                            private val checkVerifyCodeUseCase: CheckVerifyCodeUseCase
): ErrorHandlingViewModel() {

    // 倒计时
    val canResend = MutableLiveData(false)
    val resendText = MutableLiveData<String>()
    val hintText = MutableLiveData<String>()
    val validateResult = MutableLiveData<OneShot<Unit>>()

    /**
     * Runs for 60000 ms and ticks every 1000 ms. For example, a tick at 45000 ms left shows "45"
     * in place of {second}.
     */
    private val countDownTimer = object : CountDownTimer(60000,1000){
        override fun onTick(millisUntilFinished: Long) {
            // A null value also counts as not false here, so the flag is written on the first tick
            // and not rewritten on later ticks.
            if(canResend.value != false) {
                canResend.value = false
            }
            resendText.value = AppUtils.getApplicationString(R.string.str_resend)
                .replace("{second}",(millisUntilFinished/1000).toString())
        }

        // Removes the literal "({second}s)" token, so the resource text must contain exactly that
        // token or a placeholder stays visible.
        override fun onFinish() {
            canResend.value = true
            resendText.value = AppUtils.getApplicationString(R.string.str_resend)
                .replace("({second}s)","")
        }
    }

    /**
     * readUserName throws when the extra is missing, so construction fails before the timer
     * starts.
     */
    init {
        val username = readUserName(uiInitData)
        countDownTimer.start()
        hintText.value = AppUtils.getApplicationString(R.string.str_verification_sent)
            .replace("{Email}", username)
    }

    /**
     * Stops the countdown so its callbacks don't keep writing LiveData after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        countDownTimer.cancel()
    }


    /**
     * Reads the Intent again on every call and has the same throwing rule as readUserName.
     */
    fun getUserName():String{
        return readUserName(uiInitData)
    }

    fun readUserName(intent: Intent):String{
        return intent.getStringExtra(InputPassWordActivity.extraUserName) ?: throw IllegalArgumentException("No found account data in Intent!!")
    }

    fun resendVerifyCode() = reSendValidateCode()

    fun reSendValidateCode(){
        // Register flows pass the optional serverCode extra, which may be null. Every other action
        // requests a RESET code with no server code.
        val param = when(uiInitData.action){
            InputPassWordActivity.actionRegister->{
                RequestVrifyCodeParam(getUserName(), VerifyType.REGISTER,uiInitData.getStringExtra("serverCode"))
            }
            else->{
                RequestVrifyCodeParam(getUserName(), VerifyType.RESET,null)
            }
        }
        // On success, the countdown runs again, so resend stays disabled until the next onFinish.
        viewModelScope.launch {
            try {
                showLoading()
                val re  = getVerifyCodeUseCase.execute(param)
                requestLoading()
                if(re.isSuccess){
                    // 倒计时.
                    countDownTimer.start()
                    AppUtils.showToastResource(R.string.code_has_send_to_email)
                } else {
                    val exception = (re as? Resource.Error)?.exception
                    // This one error case shows an account-exists message and closes the screen.
                    // Any other non-null exception goes to handleError, and a failed result
                    // without an exception is ignored.
                    if(exception is GetVrifyCodeException && exception.case == VerifyCodeErrorConstants.instance){
                        AppUtils.showToastResource(R.string.register_hint_account_already_exists)
                        cancelAndFinish()
                    }else{
                        if (exception != null) {
                            handleError(exception)
                        }
                    }
                }
            }catch (e:Exception){
                handleError(e)
            }
        }
    }

    /**
     * Only data equal to true counts as a match. A null or false value shows the wrong-code toast.
     */
    fun checkVerifyCode(code:String){
        viewModelScope.launch {
            try {
                showLoading()
                val userName = readUserName(uiInitData)
                val re = checkVerifyCodeUseCase.execute(CheckVrifyCodeParam(userName,code))
                requestLoading()
                if(re.isSuccess){
                    val re2 = re.data
                    if(re2==true){
                        // A new OneShot is posted on each success, so observers get a fresh event
                        // every time.
                        validateResult.value = OneShot(Unit)
                    }else{
                        AppUtils.showToastResource(R.string.validate_code_error)
                    }
                }else{
                    (re as? Resource.Error)?.exception?.let {
                        handleError(it)
                    }
                }
            }catch (e:Exception){
                handleError(e)
            }
        }
    }

    // ViewModel factory
    class ViewModelFactory (private val uiInitData: Intent,
                            private val getVerifyCodeUseCase: RequestVerifyCodeUseCase,
                            private val checkVerifyCodeUseCase: CheckVerifyCodeUseCase) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always builds this ViewModel, so the cast only holds when
         * this class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InPutValidateCodeViewModel(uiInitData,getVerifyCodeUseCase,checkVerifyCodeUseCase) as T
        }
    }
}
