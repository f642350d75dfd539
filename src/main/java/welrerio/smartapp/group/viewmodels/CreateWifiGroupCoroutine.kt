/*
 * Creates a Wi-Fi group in one data-layer call with all selected device ids, publishes the new
 * group id through createGroupEvent, then closes the screen via cancelAndFinish. On an exception
 * it goes to handleError and the screen is not finished.
 */
package welrerio.smartapp.group.viewmodels

import app.base.ErrorHandlingViewModel
import app.group.model.CreateGroupDeviceItem
import app.group.viewmodel.GroupCreateViewModel
import app.ui.image.OneShot

class CreateWifiGroupCoroutine (
    private val viewModel: GroupCreateViewModel,
    private val name: String,
    private val createGroupDevices: List<CreateGroupDeviceItem>,
    private val receiver: ErrorHandlingViewModel
){

    suspend fun run(){
            try {
                viewModel.showLoading()
                val groupId = viewModel.groupDataLayer.createWifiGroup(name, createGroupDevices.map { it.device.id })
                viewModel.createGroupEvent.value = OneShot(groupId)

                viewModel.requestLoading()

                viewModel.cancelAndFinish()
            } catch (ex: Exception) {
                receiver.handleError(ex)
            }
        }
}
