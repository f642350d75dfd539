/*
 * Adds the picked devices to the group when the user confirms, toasting and stopping if none are
 * picked, else calling the group service in a coroutine, then reloading and closing.
 */
package welrerio.smartapp.group.viewmodels.group_manager

import androidx.lifecycle.viewModelScope
import app.data.AppUtils
import app.group.model.DeviceGroupService
import app.group.viewmodel.manager.GroupManagerViewModel
import kotlinx.coroutines.launch
import welrerio.smartapp.R

class WifiGroupManagerViewModel(
    groupId: Long,
    groupDataLayer: DeviceGroupService
) : GroupManagerViewModel(groupId, groupDataLayer) {


    override fun onConfirm() {
        // A null addItems value is treated as no selection and hits the toast.
        val deviceIds = addItems.value?.map {
            it.device.id
        } ?: emptyList()
        if (deviceIds.isEmpty()) {
            AppUtils.showToastResource(R.string.toast_group_device)
            return
        }
        viewModelScope.launch {
            try {
                showLoading()
                groupDataLayer.addGroupDevices(groupId, deviceIds)
                requestLoading()
                cancelAndFinish()
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

}
