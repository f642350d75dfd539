/*
 * Creates a private mesh group from the selected devices, then hands adding those devices to a
 * separate dialog screen. run shows loading and asks the HomeManager for a new group id. It
 * publishes that id through createGroupEvent, then posts a navigation request carrying the id and
 * every selected device id. Any exception along the way goes to the receiver's handleError.
 */
package welrerio.smartapp.group.viewmodels

import androidx.core.os.bundleOf
import app.base.ErrorHandlingViewModel
import app.base.EventViewModel
import app.group.model.CreateGroupDeviceItem
import app.group.viewmodel.GroupCreateViewModel
import app.ui.image.OneShot
import welrerio.smartapp.core.home.HomeManager
import welrerio.smartapp.group.activity.GroupDeviceRemoveOrAddDialogActivity

class CreatePvtMeshGroupCoroutine(
    private val viewModel: GroupCreateViewModel,
    private val createGroupDevices: List<CreateGroupDeviceItem>,
    private val name: String,
    private val receiver: ErrorHandlingViewModel
) {

    suspend fun run(){
            try {
                viewModel.showLoading()

                // 创建Mesh分组
                val groupDevice = createGroupDevices[0]
                val deviceType = groupDevice.device.deviceType
                val homeManager = viewModel.groupDataLayer.groupRepository.homeManager as HomeManager
                // 拿到分组id
                val groupId = homeManager.createPvtMeshGroup(name, deviceType)
                // 发出分组id
                viewModel.createGroupEvent.value = OneShot(groupId)

                // 下面的事情交给另个页面干
                viewModel.requestLoading()

                // 跳转新页面, 把默认选中的设备都给他
                val bundle = bundleOf(
                    "GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_GROUP_ID" to groupId,
                    "GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_NEED_ADD_DEVICE_IDS" to createGroupDevices.map { it.device.id }.toLongArray()
                )
                // If group creation throws, this navigation request is never posted, so the dialog
                // only opens once a group id exists.
                viewModel.navigateEvent.value = OneShot(
                    EventViewModel.NavigationRequest(
                        GroupDeviceRemoveOrAddDialogActivity::class.java,
                        110,
                        bundle
                    )
                )

            } catch (ex: Exception) {
                receiver.handleError(ex)
            }
    }
}
