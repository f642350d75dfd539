package welrerio.smartapp.main.home.viewmodels

import app.base.ErrorHandlingViewModel
import app.home.viewmodel.DeviceManagerViewModel

/**
 * Wrapper for the logic executed by [DeviceManagerViewModel.save].
 */
class SaveBlock(
    private val viewModel: DeviceManagerViewModel,
    private val errorHandler: ErrorHandlingViewModel
) {

    /**
     * Saves the device ids of the row items if there are any, then calls [DeviceManagerViewModel.cancelAndFinish].
     */
    suspend fun run() {
        try {
            // Nothing to persist when there are no rows.
            if (viewModel.rowItems.isNotEmpty()) {
                viewModel.showLoading()
                // Ids keep the row order, so the saved grouping follows the current list order.
                val deviceIds = viewModel.rowItems.map { row ->
                    row.deviceAndGroupItem.dataId
                }
                viewModel.homeDataLayer.updateDeviceGroups(deviceIds)
                viewModel.requestLoading()
            }
            // Runs even when rows were empty; skipped if saving throws.
            viewModel.cancelAndFinish()
        } catch (ex: Exception) {
            errorHandler.handleError(ex)
        }
    }
}
