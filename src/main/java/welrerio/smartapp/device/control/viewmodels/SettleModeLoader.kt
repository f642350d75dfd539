/*
 * Sends a request with command code 23 for the given id and stores the reply's data bytes in the
 * view model's bitmapBytes; any exception is passed to the error handler instead of being thrown.
 */
package welrerio.smartapp.device.control.viewmodels

import app.base.ErrorHandlingViewModel
import app.command.CommandSender
import app.control.viewmodel.LightColorViewModel
import welrerio.smartapp.core.CommandTarget

internal suspend fun getSettleMode(
    viewModel: LightColorViewModel,
    id: Long,
    isLocalDevice: Boolean,
    target: CommandTarget,
    errorHandler: ErrorHandlingViewModel
) {
    try {
        val response = CommandSender.instance
            .requestResponse(
                id,
                mapOf("isLocalOnline" to isLocalDevice),
                23, // 读取 settle mode 的命令
                target,
            )

        // A null reply leaves bitmapBytes holding whatever it held before.
        if (response != null) {
            viewModel.bitmapBytes.value = response.data
        }
    } catch (e: Exception) {
        errorHandler.handleError(e)
    }
}
