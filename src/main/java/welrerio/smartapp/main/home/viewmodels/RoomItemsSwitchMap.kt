/*
 * Runs RoomItemFilter for the view model's room on the Default dispatcher and emits the result
 * into a LiveData builder scope, keeping the filtering off the caller's thread.
 */
package welrerio.smartapp.main.home.viewmodels

import androidx.lifecycle.LiveDataScope
import app.home.model.DeviceListItem
import app.home.viewmodel.RoomDeviceManagerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RoomItemsSwitchMap(
    private val items: List<DeviceListItem>,
    private val viewModel: RoomDeviceManagerViewModel
) {
    suspend fun emit(scope: LiveDataScope<List<DeviceListItem>>) {
        val it = withContext(Dispatchers.Default) {
            RoomItemFilter(items, viewModel.dataLayer, viewModel.roomId).filter()
        }
        scope.emit(it)
    }
}
