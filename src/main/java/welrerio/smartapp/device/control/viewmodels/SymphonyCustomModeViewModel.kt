/*
 * Deletes or saves a custom symphony mode through the CustomSymphonyViewModel's data layer. Each
 * call runs in its own viewModelScope coroutine. Any exception goes to handleError, and nothing is
 * returned to the caller.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.viewModelScope
import app.persistence.dao.CustomSymphonyModeWithItems
import app.control.viewmodel.CustomSymphonyViewModel
import kotlinx.coroutines.launch

fun CustomSymphonyViewModel.deleteCustomSymphonyMode(mode: CustomSymphonyModeWithItems) {
    viewModelScope.launch {
        try {
            dataLayer.deleteCustomSymphonyMode(mode)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}

/**
 * Unlike the custom light-mode save, this does not close the screen afterwards.
 */
fun CustomSymphonyViewModel.saveCustomMode(mode: CustomSymphonyModeWithItems) {
    viewModelScope.launch {
        try {
            dataLayer.saveCustomSymphonyMode(mode)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
