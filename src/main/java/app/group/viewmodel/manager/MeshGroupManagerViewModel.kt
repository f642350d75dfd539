/*
 * Confirms changes to a mesh group's members by opening the add and remove dialog screen with the
 * group id and the device ids to add and remove. When the members list is empty it shows a toast
 * instead.
 */
package app.group.viewmodel.manager

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.data.AppUtils
import app.group.model.DeviceGroupService
import welrerio.smartapp.R
import welrerio.smartapp.group.activity.GroupDeviceRemoveOrAddDialogActivity

class MeshGroupManagerViewModel(private val groupId2: Long, groupDataLayer: DeviceGroupService) : GroupManagerViewModel(groupId2, groupDataLayer) {

    private val hasPendingCommands = MutableLiveData<Any>()
    private val isSending = MutableLiveData<Any>()

    override fun onConfirm() {
        if (addItems.value != null && addItems.value!!.isNotEmpty()) {
            // The base init sets removeItems, so the !! holds after construction. Only items
            // flagged isGroupDevice are passed for removal, while every addItems id is passed for
            // adding.
            val unCurrentGroupDevices = removeItems.value!!.filter { it.isGroupDevice }
            val removeExist = unCurrentGroupDevices.map { it.device.id }
            val needAddIds = addItems.value?.map { it.device.id } ?: emptyList()
            navigateTo(GroupDeviceRemoveOrAddDialogActivity::class.java, bundleOf(
                    "GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_GROUP_ID" to groupId2,
                    "GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_NEED_ADD_DEVICE_IDS" to needAddIds.toLongArray(),
                    "GROUP_DEVICE_REMOVE_OR_ADD_DIALOG_ACTIVITY_ARG_REMOVE_DEVICE_IDS" to removeExist.toLongArray()
            ))
        } else {
            AppUtils.showToastResource(R.string.toast_group_device)
        }
    }

}
