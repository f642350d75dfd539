/*
 * Walks the device ids queued on a GroupDeviceAddRemoveViewModel, first needAddIds and then
 * needRemoveIds, making one group data-layer call per id. Each device's row icon changes as it
 * goes: a binding icon before the call, a done icon after success, an error icon after failure. A
 * failing device does not stop the loop, and finishedEvent is set once both lists are processed.
 */
package welrerio.smartapp.group.viewmodels

import app.base.ErrorHandlingViewModel
import app.group.viewmodel.GroupDeviceAddRemoveViewModel
import welrerio.smartapp.R

class StartGroupDeviceRemoveOrAddCoroutine(
    private val viewModel: GroupDeviceAddRemoveViewModel,
    private val receiver: ErrorHandlingViewModel
) {

    suspend fun run(){
        try{
            // One counter spans both loops, so the title reports total failures. For example, with
            // 3 ids to add, 2 to remove and one failure, the title is formatted with 3, 2 and 1.
            var failedCount = 0
            for (deviceId in viewModel.needAddIds) {
                try {
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.bind_device_binding)
                    viewModel.groupDataLayer.deleteGroupDevice(viewModel.groupId, deviceId)
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.yp_common_done)

                } catch (ex: Exception) {
                    failedCount++
                    viewModel.titleText.value = viewModel.getAppContext().getString(
                        R.string.group_device_operate,
                        viewModel.needAddIds.size,
                        viewModel.needRemoveIds.size,
                        failedCount
                    )

                    // If deviceItems holds null, the !! here throws again outside the inner try,
                    // so the outer catch reports it and finishedEvent is never set.
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.yp_common_error)
                }
            }
            for (deviceId in viewModel.needRemoveIds) {
                try {
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.bind_device_binding)
                    viewModel.groupDataLayer.addGroupDevice(viewModel.groupId, deviceId)
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.yp_common_done)

                } catch (ex: Exception) {
                    failedCount++
                    viewModel.titleText.value = viewModel.getAppContext().getString(
                        R.string.group_device_operate,
                        viewModel.needAddIds.size,
                        viewModel.needRemoveIds.size,
                        failedCount
                    )
                    GroupDeviceAddRemoveViewModel.updateItemDrawable(viewModel, viewModel.deviceItems.value!!, deviceId, R.drawable.yp_common_error)
                }
            }

            // 完成操作！
            viewModel.finishedEvent.value = Unit
        } catch (ex: Exception) {
            receiver.handleError(ex)
        }
    }
}
