/*
 * Once the user confirms the logout prompt, logs out through the view model's data layer in its
 * coroutine scope, then requests navigation by writing "gotoLogin" to serverName2.
 */
package welrerio.smartapp.account.info

import androidx.lifecycle.viewModelScope
import app.account.AccountViewModel
import app.base.BaseActivity
import kotlinx.coroutines.launch

class AccountManagerViewModelLogout1(val accountViewModel: AccountViewModel) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            accountViewModel.viewModelScope.launch {
                try {
                    accountViewModel.showLoading()
                    accountViewModel.dataLayer.logout()
                } catch (e: Exception) {
                    accountViewModel.handleError(e)
                    // A failed logout returns here, so the navigation value is written only after
                    // a successful logout.
                    return@launch
                }
                try {
                    accountViewModel.requestLoading()
                    accountViewModel.serverName2.value = "gotoLogin"
                } catch (e2: Exception) {
                    accountViewModel.handleError(e2)
                }

            }
        }
    }
}
