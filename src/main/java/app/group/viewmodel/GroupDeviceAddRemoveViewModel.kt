/*
 * Turns the device ids to add to and remove from a group into display items, and sets a title
 * showing their counts. It then either signals completion at once or starts the add and remove
 * work in a coroutine. Every item starts with the same waiting image. updateItemDrawable later
 * swaps one item's image by device id and assigns a whole new list to deviceItems, so observers
 * see a new value.
 */
package app.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.group.model.DeviceGroupService
import app.group.model.GroupDeviceRemoveOrAddItem
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.group.viewmodels.StartGroupDeviceRemoveOrAddCoroutine

class GroupDeviceAddRemoveViewModel(val groupId: Long,
                                    val needAddIds: List<Long>,
                                    val needRemoveIds: List<Long>,
                                    val groupDataLayer: DeviceGroupService) : ErrorHandlingViewModel() {

    val deviceItems = MutableLiveData<List<GroupDeviceRemoveOrAddItem>>()
    val finishedEvent = MutableLiveData<Unit>()
    val titleText = MutableLiveData<String>()

    init {
        // Ids for which getDevice returns null are dropped, so the counts below reflect found
        // devices, not requested ids. Casting icon to Int throws ClassCastException for any other
        // icon type.
        val needAddItems = needAddIds.mapNotNull { groupDataLayer.getDevice(it) }
                .map {
                    GroupDeviceRemoveOrAddItem(
                            it.name + " (${AppUtils.getApplicationString(R.string.str_add)})",
                            it.id,
                            it.icon as Int,
                            R.drawable.bath_add_wait
                    )
                }
        val needRemoveItems = needRemoveIds.mapNotNull { groupDataLayer.getDevice(it) }
                .map {
                    GroupDeviceRemoveOrAddItem(
                            it.name + " (${AppUtils.getApplicationString(R.string.str_remove)})",
                            it.id,
                            it.icon as Int,
                            R.drawable.bath_add_wait
                    )
                }
        // Add items come first, then remove items, each in its given id order.
        deviceItems.value = needAddItems + needRemoveItems
        // The format arguments are the add count, the remove count and a literal 0; for 2 found
        // adds and 1 found remove they are 2, 1, 0.
        titleText.value = getAppContext().getString(R.string.group_device_operate, needAddItems.size, needRemoveItems.size, 0)
        // With nothing to do, finishedEvent is set during construction; LiveData keeps that value,
        // so an observer attached later still receives it.
        if (deviceItems.value.isNullOrEmpty()) {
            finishedEvent.value = Unit
        } else {
            // Otherwise the devices are added and removed in a coroutine on viewModelScope, which
            // posts the finished event when done, after init returns.
            viewModelScope.launch {
                StartGroupDeviceRemoveOrAddCoroutine(this@GroupDeviceAddRemoveViewModel, this@GroupDeviceAddRemoveViewModel).run()
            }
        }
    }

    class GroupDeviceAddRemoveViewModelFactory(private val groupId: Long,
                                               private val needAddIds: List<Long>,
                                               private val needRemoveIds: List<Long>,
                                               private val groupDataLayer: DeviceGroupService) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                GroupDeviceAddRemoveViewModel(groupId, needAddIds, needRemoveIds, groupDataLayer) as T
    }

    companion object {
        /**
         * Rebuilds the passed list, giving a new image to every item whose id equals deviceId, and
         * assigns it with setValue, which must run on the main thread. An unknown deviceId
         * reassigns an unchanged copy.
         */
        fun updateItemDrawable(viewModel: GroupDeviceAddRemoveViewModel, it: List<GroupDeviceRemoveOrAddItem>, deviceId: Long, stepsImage: Int) {
            val items = it.map { item ->
                if (item.id == deviceId) {
                    GroupDeviceRemoveOrAddItem(item.name, item.id, item.icon, stepsImage)
                } else {
                    item
                }
            }
            viewModel.deviceItems.value = items
        }
    }

}
