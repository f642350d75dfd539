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

class GroupDeviceAddRemoveViewModel(private val groupId: Long,
                                    private val needAddIds: List<Long>,
                                    private val needRemoveIds: List<Long>,
                                    private val groupDataLayer: DeviceGroupService) : ErrorHandlingViewModel() {

    val deviceItems = MutableLiveData<List<GroupDeviceRemoveOrAddItem>>()
    val finishedEvent = MutableLiveData<Unit>()
    val titleText = MutableLiveData<String>()

    init {
        // Ids with no matching device are dropped silently, so the counts in the title may be
        // lower than the ids passed in.
        val needAddItems = needAddIds.mapNotNull { groupDataLayer.getDevice(it) }
                .map {
                    // Every item starts with the same waiting icon; updateItemDrawable swaps it
                    // per device. The icon must be an Int or the cast throws.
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
        // Add items come before remove items, keeping the order of the given id lists.
        deviceItems.value = needAddItems + needRemoveItems
        // The third format argument is always 0 here.
        titleText.value = appContext.getString(R.string.group_device_operate, needAddItems.size, needRemoveItems.size, 0)
        // With nothing to show, finishing is signalled at once during construction.
        if (deviceItems.value.isNullOrEmpty()) {
            finishedEvent.value = Unit
        } else {
            // Otherwise the finished event is posted from a coroutine on viewModelScope, so it is
            // set after init returns rather than inside it.
            viewModelScope.launch {
                finishedEvent.value = Unit
            }
        }
    }

    class GroupDeviceAddRemoveViewModelFactory(private val groupId: Long,
                                               private val needAddIds: List<Long>,
                                               private val needRemoveIds: List<Long>,
                                               private val groupDataLayer: DeviceGroupService) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                GroupDeviceAddRemoveViewModel(groupId, needAddIds, needRemoveIds, groupDataLayer) as T
    }

    companion object {
        /**
         * Builds a new list and replaces only the stateIcon of items whose id equals deviceId;
         * other items are reused as they are. Publishing a fresh list lets observers see the
         * change.
         */
        fun updateItemDrawable(viewModel: GroupDeviceAddRemoveViewModel, it: List<GroupDeviceRemoveOrAddItem>, deviceId: Long, stepsImage: Int) {
            val items = it.map { item ->
                if (item.id == deviceId) {
                    item.copy(stateIcon = stepsImage)
                } else {
                    item
                }
            }
            viewModel.deviceItems.value = items
        }
    }

}
