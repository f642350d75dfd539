/*
 * Renames the current device to the given name, calls requestLoading, then opens MainActivity with
 * no extras; an exception from any step goes to the supplied handler and skips the navigation.
 */
package welrerio.smartapp.device.add.viewmodels

import app.base.ErrorHandlingViewModel
import app.main.ui.device.viewmodels.InitDeviceNameViewModel2
import welrerio.smartapp.main.MainActivity

suspend inline fun InitDeviceNameViewModel2.editDevNameBody(
    name: String,
    errorHandlingViewModel: ErrorHandlingViewModel
) {
    try {
        showLoading()
        repository.renameDevice(deviceId, name)
        requestLoading()
        navigateTo(MainActivity::class.java, null)
    } catch (e: Exception) {
        errorHandlingViewModel.handleError(e)
    }
}
