/*
 * Handles the answer from the retry dialog that loadDeviceTimerList shows when loading fails. A
 * true answer reloads the list in the view model's scope with the loading indicator, and any other
 * answer calls cancelAndFinish.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import kotlinx.coroutines.launch

class ConfirmResultListener(private val viewModel: TimerListViewModel) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(which: Boolean) {
        if (which) viewModel.viewModelScope.launch {
            try {
                viewModel.showLoading()
                viewModel.loadDeviceTimerList()
                viewModel.hideLoading()
            } catch (e: Exception) {
                // hideLoading is skipped when the reload throws, so handleError receives the
                // exception.
                viewModel.handleError(e)
            }
        }
        else {
            viewModel.cancelAndFinish()
        }

    }
}
