/*
 * Decides where the app goes after the splash screen, checking for an app update first. init
 * starts the update check and a five-second fallback on the handler. If an update is found, the
 * fallback is cancelled and the update is published through updateInfo. Otherwise goNextPage
 * cancels both the check and the fallback. It then waits until two seconds have passed since
 * construction, queries the login state and posts a one-time destination. Errors in either
 * coroutine go to handleError.
 */
package welrerio.smartapp.splash

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.common.base.result.data
import app.common.base.result.isSuccess
import app.update.AppUpdateInfo
import app.update.CheckUpdateUseCase
import app.update.LoginStatusQuery
import app.ui.image.OneShot
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashViewModel(
    private val loadAppUpdateInfoUseCase: CheckUpdateUseCase,
    private val checkIsLoginUseCase: LoginStatusQuery
) : ErrorHandlingViewModel() {

    /**
     * Recorded when the view model is built, so the two-second minimum counts from construction.
     */
    private val startTime = System.currentTimeMillis()
    private var initJob: Job? = null
    private var navigationJob: Job? = null
    private val handler = Handler()
    val updateInfo = MutableLiveData<AppUpdateInfo>()
    val destination = MutableLiveData<OneShot<LaunchDestination>>()

    fun init() {
        initJob = viewModelScope.launch {
            try {

                val updateResult = loadAppUpdateInfoUseCase.checkUpdate()

                // An available update stops the navigation and is shown instead
                if (updateResult.isSuccess && updateResult.data!!.first) {

                    // Without this, the five-second fallback would still navigate away from the
                    // update prompt.
                    cancelTimeout()
                    updateInfo.value = updateResult.data!!.second

                    return@launch
                }

                goNextPage()

            } catch (e: Exception) {
                handleError(e)
            }
        }

        // Move on if the update check takes too long
        handler.postDelayed(
            {
                // This cancels initJob, so an update result that arrives later is dropped.
                goNextPage()
            },
            5000L
        )
    }

    override fun onCleared() {
        // Removes any pending fallback so it cannot navigate after the view model is cleared.
        cancelTimeout()
    }

    fun cancelTimeout() {
        handler.removeCallbacksAndMessages(null)
    }

    fun goNextPage() {
        cancelTimeout()
        // Cancelling both jobs means that repeated calls, from the check or the fallback, restart
        // a single navigation instead of running two.
        initJob?.cancel()
        navigationJob?.cancel()

        navigationJob = viewModelScope.launch {
            try {

                // Keep the splash screen visible for at least two seconds
                val elapsedTime = System.currentTimeMillis() - startTime
                // For example, 500 ms elapsed gives a 1500 ms wait, while 3000 ms elapsed gives a
                // negative value and no wait.
                val remainingTime = 2000L - elapsedTime

                if (remainingTime > 0) {
                    delay(remainingTime)
                }

                val result = checkIsLoginUseCase.checkLoginState()
                // Anything other than true, including null data, leads to login or registration.
                if (result.data == true) {
                    destination.value = OneShot(LaunchDestination.MAIN_ACTIVITY)
                } else {
                    destination.value = OneShot(LaunchDestination.LOGIN_OR_REGISTER_ACTIVITY)
                }

            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    class Factory(
        private val loadAppUpdateInfoUseCase: CheckUpdateUseCase,
        private val checkIsLoginUseCase: LoginStatusQuery
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so every request gets a SplashViewModel.
            return SplashViewModel(loadAppUpdateInfoUseCase, checkIsLoginUseCase) as T
        }
    }

}
