package app.core.account.login

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.ErrorHandlingViewModel
import welrerio.smartapp.account.data.UserDataLayer

/**
 * View model of the temporary-login screen: the temporary login goes through the user data layer,
 * and the screen is navigated and closed through the view model's events.
 */
class TemporaryUserViewModel(val userDataLayer: UserDataLayer) : ErrorHandlingViewModel() {

    fun startActivity(cls: Class<out Activity>, bundle: Bundle?) {
        navigateTo(cls, bundle)
    }

    fun finish() {
        finishWithResult(Activity.RESULT_OK, null)
    }

    class Factory(private val userDataLayer: UserDataLayer) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TemporaryUserViewModel(userDataLayer) as T
        }
    }
}
