/*
 * Suspend block that saves the timer under edit through the view model's data layer, updating it
 * when initialItem is set and adding it otherwise, then calling cancelAndFinish. Save failures
 * become toasts, and anything thrown outside that handling goes to errorHandler.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.control.viewmodel.CustomModeEditViewModel
import app.data.AppUtils
import kotlinx.coroutines.CoroutineScope
import welrerio.smartapp.R
import welrerio.smartapp.device.addTimer

internal class TimerSetupViewModelSaveEditLaunch1(
    private val viewModel: CustomModeEditViewModel,
    private val errorHandler: ErrorHandlingViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.showLoading()
            try {
                // A null editingItem throws here and ends in the generic operate_failed toast.
                val t = viewModel.editingItem.value!!
                // An existing timer is updated, otherwise a new one is added
                if (viewModel.initialItem != null) {
                    viewModel.dataLayer.updateTimer(viewModel.id, t, viewModel.target)
                } else {
                    viewModel.dataLayer.addTimer(viewModel.id, t, viewModel.target)
                }
                viewModel.cancelAndFinish()
            } catch (ex: Exception) {
                // Only this exact message still finishes the edit, with the time tip toast
                // instead.
                if (ex.message == "CheckTimeListFailed") {
                    viewModel.cancelAndFinish()
                    AppUtils.showToastResource(R.string.zg_tips_times_inaccurate)
                } else
                    AppUtils.showToastResource(R.string.operate_failed)
            } finally {
                // Runs after a success and after either failure branch.
                viewModel.requestLoading()
            }
        } catch (ex: Exception) {
            errorHandler.handleError(ex)
        }
    }
}
