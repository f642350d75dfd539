/*
 * Deletes a stored custom mode for a DeviceCapabilityViewModel in its viewModelScope, passing any
 * exception to its handleError instead of letting it escape.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.viewModelScope
import app.persistence.dao.CustomModeWithColors
import app.control.viewmodel.DeviceCapabilityViewModel
import kotlinx.coroutines.launch

fun DeviceCapabilityViewModel.deleteCustomItem(customModeItem: CustomModeWithColors) {
    viewModelScope.launch {
        try {
            dataLayer.deleteCustomItem(customModeItem)
        } catch (e: Exception) {
            handleError(e)
        }
    }
}
