/*
 * Adds one group to the view model's current room in the current home: it shows loading, calls the
 * repository, then requests a reload.
 */
package welrerio.smartapp.main.home.viewmodels

import app.base.ErrorHandlingViewModel
import app.home.viewmodel.RoomDeviceManagerViewModel

class AddGroupToCurrentRoomLaunch(
    private val viewModel: RoomDeviceManagerViewModel,
    private val groupId: Long,
    private val errorHandler: ErrorHandlingViewModel
) {
    suspend fun run() {
        try {
            viewModel.showLoading()
            viewModel.apply {
                // The !! throws when no home is selected, and the catch hands that error to
                // errorHandler, so requestLoading is skipped.
                val homeId: Long = dataLayer.getCurrentHomeId()!!
                val myRoomId: Long = roomId
                dataLayer.homeRepository.addDeviceToRoom(
                    homeId, myRoomId, listOf(groupId)
                )
            }
            viewModel.requestLoading()
        } catch (e: Exception) {
            errorHandler.handleError(e)
        }
    }
}
